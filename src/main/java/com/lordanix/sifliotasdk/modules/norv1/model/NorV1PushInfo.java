/*
 * Holds the inputs for a version-1 NOR push: the control file path, an ordered list of image
 * files, the trigger mode and the response frequency. The total image size is summed once at
 * construction. The completed size is recomputed from every file's sent flag whenever one file, or
 * a run of files from the start, is marked complete, so it always equals the sum of the sent
 * files' sizes.
 */
package com.lordanix.sifliotasdk.modules.norv1.model;

import com.lordanix.siflicore.log.SFLog;
import com.lordanix.siflicore.util.FileUtil;
import com.lordanix.siflicore.util.StringUtil;
import com.lordanix.sifliotasdk.model.OTAImageFile;

import java.util.List;

public class NorV1PushInfo implements INorV1PushInfo {

    private static final String TAG = "NorV1PushInfo";
    private String ctrlFilePath;
    private List<OTAImageFile> imageFiles;
    /**
     * Fixed at construction; stays 0 if the list is null and does not follow later changes to the
     * list.
     */
    private long imageTotalBytes;
    private long imageCompletedBytes;

    private int triggerMode;
    /**
     * Starts equal to defaultFrequency and can be overridden through setRspImageFrequency;
     * defaultFrequency itself never changes.
     */
    private int responseFrequency;
    private int defaultFrequency;

    public NorV1PushInfo(String ctrlFilePath, List<OTAImageFile> imageFiles, int triggerMode, int defaultFrequency) {
        this.ctrlFilePath = ctrlFilePath;
        this.imageFiles = imageFiles;
        this.triggerMode = triggerMode;
        this.defaultFrequency = defaultFrequency;
        this.responseFrequency = defaultFrequency;
        this.computeTotalBytes();
    }
    //region ⭐️ 辅助方法
    private void computeTotalBytes(){
        if(this.imageFiles == null)
            return;
        long total = 0;
        // Example: files of 1000 and 2500 bytes give a total of 3500.
        for(OTAImageFile file:this.imageFiles){
            total = total + file.getTotalBytes();
        }

        this.imageTotalBytes = total;
    }
    //endregion

    //region INorV1PushInfo

    /**
     * 返回当前触发模式
     */
    public int getTriggerMode(){
        return this.triggerMode;
    };


    /**
     * 返回镜像文件数量
     * @return 数量
     */
    public int getImageFileCount(){
        if(this.imageFiles == null)
            return 0;
        return this.imageFiles.size();
    };

    @Override
    public boolean hasImageFile() {
        if(this.imageFiles == null)
            return false;
        // Requires a non-empty control path to an existing file and at least one image; an empty
        // list returns false even when the control file exists.
        if(StringUtil.isNullOrEmpty(this.ctrlFilePath))
            return false;
        if(FileUtil.isFileExist(this.ctrlFilePath) == false)
            return false;

        if(this.imageFiles.size() > 0)
            return true;
        else
            return false;
    }

    public OTAImageFile getImageFileAtIndex(int i){
        if(this.imageFiles == null)
            return null;

        // An out-of-range index returns null instead of throwing.
        if(i < 0 || i >= this.imageFiles.size())
            return null;
        return this.imageFiles.get(i);
    };


    /**
     * 根据ImageID ,返回Index
     * @param imageID 对应升级控制文件中声明的文件ID
     * @return 有则返回数组中的Index，无没有，返回-1
     */
    public int getImageFileIndexByID(int imageID){
        // A linear scan that returns the first match, so with duplicate IDs the lower index wins.
        int index = 0;
        for(OTAImageFile file:this.imageFiles){
            if(file.getImageID() == imageID)
                return index;
            index ++;
        }

        return -1;
    };

    /**
     * 获得单个控制文件的bin
     * @return 控制文件的原始二进制数据
     */
    public byte[] getCtrlData(){
        if(StringUtil.isNullOrEmpty(this.ctrlFilePath))
            return null;
        // Reads the whole file on every call; nothing is cached.
        return FileUtil.getFileData(this.ctrlFilePath);
    };

    /**
     * 返回所有镜像的总大小
     * @return 字节
     */
    public long getImageTotalBytes(){
        return this.imageTotalBytes;
    };

    /**
     * 【完成】返回已完成镜像的总大小
     * @return 已完成的镜像字节数
     */
    public long getImageCompletedBytes(){
        return this.imageCompletedBytes;
    };


    public void printSortedImageFiles(){
        SFLog.i(TAG,"printSortedImageFiles");
        int i = 0;
        for(OTAImageFile file:imageFiles){
            SFLog.i(TAG,"sorted file[%d]=%s",i,file.description());
            i++;
        }
    }

    /**
     * 完成某个OTAImageFile的发送
     * @param file 完成文件
     */
    public void completeFile(OTAImageFile file){
        // Summing over all flags, rather than adding this file's size, keeps the count right when
        // the same file is completed twice: with sizes 1000 and 2500, completing the second file
        // twice still gives 2500.
        file.setSend(true);
        long completedSize = 0;
        for(OTAImageFile image:imageFiles) {
            if(image.isSend() == true) {
                completedSize = completedSize + image.getTotalBytes();
            }
        }

        imageCompletedBytes = completedSize;
    };


    public void completeToFileIndex(int index){
        // An invalid index is logged and nothing changes.
        if(index < 0 || index >= imageFiles.size()) {
            SFLog.e(TAG,"completeToFileIndex out of range,ignor.index=%d,count=%d",index,imageFiles.size());
            return;
        }

        int i = 0;
        // Marks every file from 0 through index inclusive; index 1 of three files marks the first
        // two.
        while(i <= index){
            imageFiles.get(i).setSend(true);
            i++;
        }

        //重新计算
        long completedSize = 0;
        // Recomputed from the flags, so files already sent past index still count: with sizes
        // 1000, 2500 and 500, index 1 gives 3500, or 4000 if the third was sent earlier.
        for(OTAImageFile image:imageFiles) {
            if(image.isSend() == true) {
                completedSize = completedSize + image.getTotalBytes();
            }
        }

        imageCompletedBytes = completedSize;
    }


    public void setRspImageFrequency(int frequency){
        this.responseFrequency = frequency;
    };

    public int getRspImageFrequency(){
        return this.responseFrequency;
    };
    //endregion
}
