/*
 * Tracks what a NOR v2 push must send and how far it has got: a control file path, an ordered list
 * of image files, a resume flag and a response frequency. The total byte count is summed once at
 * construction. Completed bytes are recomputed from every file's sent flag whenever one file or a
 * leading run of files is marked sent, so imageCompletedBytes over imageTotalBytes gives progress.
 * The frequency starts at the constructor value and can be replaced later through
 * setRspImageFrequency.
 */
package com.lordanix.sifliotasdk.modules.norv2.model;

import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.util.FileUtil;
import com.lordanix.siflicore.util.StringUtil;
import com.lordanix.sifliotasdk.model.OTAImageFile;

import java.util.List;

public class NorV2PushInfo implements INorV2PushInfo {

    private static final String TAG = "NorV2PushInfo";

    private String ctrlFilePath;
    private List<OTAImageFile> imageFiles;
    private boolean tryResume;
    private long imageTotalBytes;
    private long imageCompletedBytes;
    private int defaultFrequency;

    /**
     * Starts equal to the construction frequency and changes only through setRspImageFrequency.
     */
    private int responseFrequency;

    public NorV2PushInfo(String ctrlFilePath, List<OTAImageFile> imageFiles, boolean tryResume, int frequency) {
        this.ctrlFilePath = ctrlFilePath;
        this.imageFiles = imageFiles;
        this.tryResume = tryResume;
        this.defaultFrequency = frequency;
        this.responseFrequency = frequency;
        // 固件全部扇区总计大小
        computeTotalBytes();
    }

    /**
     * With a null list the total stays 0. The total is not recomputed if the list's contents
     * change later.
     */
    private void computeTotalBytes() {
        if (imageFiles != null) {
            long total = 0;
            for (OTAImageFile file : imageFiles) {
                total += file.getTotalBytes();
            }
            imageTotalBytes = total;
        }
    }

    @Override
    public void completeFile(OTAImageFile imageFile) {
        // Marks the file, then re-sums every sent file instead of adding this file's size, so
        // marking the same file twice does not double-count. The size is counted only if imageFile
        // is an element of imageFiles.
        imageFile.setSend(true);
        // 已发完成：固件总大小中已发完成的部分
        long completedSize = 0;
        for (OTAImageFile file : imageFiles) {
            if (file.isSend()) {
                completedSize += file.getTotalBytes();
            }
        }
        imageCompletedBytes = completedSize;
    }

    @Override
    public void completeToFileIndex(int index) {
        // 索引安全校验
        if (index < 0 || index >= imageFiles.size()) {
            SFLog.e(TAG,"completeToFileIndex out of range,ignor.index=%d,count=%d",index,imageFiles.size());
            return;
        }
        // Marks every file up to and including index; for example, index 2 marks files 0, 1 and 2.
        // Sent flags set earlier are never cleared.
        for (int i = 0; i <= index; i++) {
            imageFiles.get(i).setSend(true);
        }
        // 已发完成：固件总大小中已发完成的部分
        long completedSize = 0;
        for (OTAImageFile file : imageFiles) {
            if (file.isSend()) {
                completedSize += file.getTotalBytes();
            }
        }
        imageCompletedBytes = completedSize;
    }

    @Override
    public byte[] getCtrlData() {
        // Returns null when no path is set; otherwise the bytes are read from the file on each
        // call.
        if (StringUtil.isNullOrEmpty(ctrlFilePath)) return null;
        return FileUtil.getFileData(ctrlFilePath);
    }

    @Override
    public long getImageCompletedBytes() {
        return imageCompletedBytes;
    }

    @Override
    public OTAImageFile getImageFileAtIndex(int index) {
        if (imageFiles == null) return null;
        // 索引安全校验
        if (index < 0 || index >= imageFiles.size()) return null;
        return imageFiles.get(index);
    }

    @Override
    public int getImageFileCount() {
        return imageFiles == null ? 0 : imageFiles.size();
    }

    // 根据镜像ID获取文件索引
    @Override
    public int getImageFileIndexByID(int imageID) {
        // Returns the position of the first file with a matching ID; for example, IDs [3, 5, 5]
        // and imageID 5 give 1.
        int index = 0;
        for (OTAImageFile file : imageFiles) {
            if (file.getImageID() == imageID) {
                return index;
            }
            index++;
        }
        return -1; // 未找到
    }

    @Override
    public long getImageTotalBytes() {
        return imageTotalBytes;
    }

    @Override
    public int getRspImageFrequency() {
        return responseFrequency;
    }

    @Override
    public boolean hasImageFile() {
        // True only when the list is non-null, the control path is non-empty, the control file
        // exists and there is at least one image.
        if (imageFiles == null) {
            return false;
        }

        // 控制文件检查
        if (StringUtil.isNullOrEmpty(ctrlFilePath)) {
            return false;
        }

        // 控制文件存在性验证
        if (!FileUtil.isFileExist(ctrlFilePath)) {
            return false;
        }

        return imageFiles.size() > 0;
    }

    @Override
    public boolean isTryResume() {
        return tryResume;
    }

    // 打印排序后的文件列表
    public void printSortedImageFiles() {
        // Logs the files in their current list order; nothing is sorted here.
        SFLog.i(TAG,"printSortedImageFiles");
        int index = 0;
        for (OTAImageFile file : imageFiles) {
            SFLog.i(TAG,"sorted file[%d]=%s", index, file.description());
            index++;
        }
    }

    @Override
    public void setRspImageFrequency(int frequency) {
        this.responseFrequency = frequency;
    }
}
