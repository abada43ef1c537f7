/*
 * Holds the input of one NAND push: resource files held in memory, an optional control file path,
 * and image files on disk. It keeps their total and completed byte counts and a response frequency
 * for each phase. The tasks read files by index through the two interfaces. They report finished
 * files through the completeFile overloads, which recompute the completed totals from each file's
 * isSend flag. The response frequencies start at the defaults set in the constructor and can be
 * overwritten through the setters.
 */
package com.lordanix.sifliotasdk.modules.nand.model;

import com.lordanix.siflicore.util.DataTool;
import com.lordanix.siflicore.util.FileUtil;
import com.lordanix.siflicore.util.StringUtil;
import com.lordanix.sifliotasdk.model.OTAImageFile;

import java.util.List;

public class NandPushInfo implements INandResPushInfo, INandImagePushInfo {
    private List<NandResFile> resFiles;
    private String ctrlFilePath;
    private List<OTAImageFile> imageFiles;

    private long resTotalBytes;
    private long resCompletedBytes;
    private long imageTotalBytes;
    private long imageCompletedBytes;

    private int defaultResFrequency;
    private int rspResFrequency;
    private int defaultImageFrequency;
    private int rspImageFrequency;
    private boolean tryResume;


    public NandPushInfo(List<NandResFile> resFiles, String ctrlFilePath, List<OTAImageFile> imageFiles, boolean tryResume, int negotateFrequency) {
        this.resFiles = resFiles;
        this.ctrlFilePath = ctrlFilePath;
        this.imageFiles = imageFiles;
        this.tryResume = tryResume;

        // Resource responses default to a frequency of 1, while the image default comes from the
        // negotiated value.
        this.defaultResFrequency = 1;
        this.rspResFrequency = this.defaultResFrequency;

        this.defaultImageFrequency = negotateFrequency;
        this.rspImageFrequency = this.defaultImageFrequency;

        this.computeTotalBytes();
    }

    /**
     * A null list leaves its total at the field default of 0. The resource total counts bytes held
     * in memory, while the image total adds up the file lengths read when each OTAImageFile was
     * built.
     */
    private void computeTotalBytes() {
        long total = 0;

        if (this.resFiles != null) {
            for (NandResFile itrFile : this.resFiles) {
                total = total + itrFile.getData().length;
            }
            this.resTotalBytes = total;
        }

        if (this.imageFiles != null) {
            total = 0;
            for (OTAImageFile itrImage : this.imageFiles) {
                total = total + itrImage.getTotalBytes();
            }
            this.imageTotalBytes = total;
        }
    }

    @Override
    public void completeFile(OTAImageFile file) {
        file.setSend(true);

        long complete_count = 0;
        for (OTAImageFile itrFile : imageFiles) {
            if (itrFile.isSend()) {
                complete_count = complete_count + itrFile.getTotalBytes();
            }
        }

        this.imageCompletedBytes = complete_count;
    }

    @Override
    public int computeResFileNeedTotalBlock(int blockSize) {
        int count = 0;

        if (this.resFiles == null) {
            return 0;
        }
        for (NandResFile itrFile : this.resFiles) {
            count = count + DataTool.calculateFileBlock(blockSize, itrFile.getData().length);
        }

        return count;
    }

    @Override
    public byte[] getCtrlData() {
        // Returns null when no control file path is set. Otherwise the file is read from disk on
        // each call.
        if (StringUtil.isNullOrEmpty(this.ctrlFilePath)) {
            return null;
        }
        byte[] ret_data = FileUtil.getFileData(this.ctrlFilePath);
        return ret_data;
    }

    @Override
    public long getImageCompletedBytes() {
        return imageCompletedBytes;
    }

    @Override
    public OTAImageFile getImageFileAtIndex(int index) {
        if (this.imageFiles == null) {
            return null;
        }
        if (index < 0 || index >= imageFiles.size()) {
            return null;
        }
        return this.imageFiles.get(index);
    }

    @Override
    public int getImageFileCount() {
        if (this.imageFiles == null) {
            return 0;
        }
        return this.imageFiles.size();
    }

    @Override
    public int getImageFileIndexByID(int imageID) {
        int index = 0;
        for (OTAImageFile itrFile : this.imageFiles) {
            if (itrFile.getImageID() == imageID) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public long getImageTotalBytes() {
        return imageTotalBytes;
    }

    @Override
    public long getResCompletedBytes() {
        return resCompletedBytes;
    }

    @Override
    public NandResFile getResFileAtIndex(int index) {
        if (!this.hasResFile()) {
            return null;
        }
        if (index < 0 || index >= this.resFiles.size()) {
            return null;
        }
        return this.resFiles.get(index);
    }

    @Override
    public int getResFileCount() {
        if (!this.hasResFile()) {
            return 0;
        }
        return this.resFiles.size();
    }

    @Override
    public long getResTotalBytes() {
        return resTotalBytes;
    }

    @Override
    public int getRspImageFrequency() {
        return rspImageFrequency;
    }

    @Override
    public int getRspResFrequency() {
        return rspResFrequency;
    }

    @Override
    public boolean hasImageFile() {
        if (this.imageFiles == null) {
            return false;
        }

        if (StringUtil.isNullOrEmpty(this.ctrlFilePath)) {
            return false;
        }
        if (!FileUtil.isFileExist(this.ctrlFilePath)) {
            return false;
        }
        if (this.imageFiles.size() > 0) {
            return true;
        }

        return false;
    }

    public boolean hasResFile() {
        if (this.resFiles != null && this.resFiles.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isTryResume() {
        return tryResume;
    }

    public void makeResSlice() {
        if (this.resFiles != null) {
            for (NandResFile itrRes : this.resFiles) {
                itrRes.makeSlice();
            }
        }
    }

    @Override
    public void setRspImageFrequency(int rspImageFrequency) {
        this.rspImageFrequency = rspImageFrequency;
    }

    @Override
    public void setRspResFrequency(int rspResFrequency) {
        this.rspResFrequency = rspResFrequency;
    }

    @Override
    public void completeFile(NandResFile file) {
        file.setSend(true);

        long complete_count = 0;
        for (NandResFile itrFile : resFiles) {
            if (itrFile.isSend()) {
                complete_count = complete_count + itrFile.getData().length;
            }
        }

        this.resCompletedBytes = complete_count;
    }
}
