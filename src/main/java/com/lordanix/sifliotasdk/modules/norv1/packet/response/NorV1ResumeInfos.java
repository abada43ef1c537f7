/*
 * Holds the resume state reported for a NOR v1 transfer: whether a reboot is needed, whether the
 * resume restarts, the completed count, the image ID, a response count and a flag for whether that
 * count was supplied. Fields are set only in the constructor and are read through getters.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

public class NorV1ResumeInfos {

    private int completedCount;
    private boolean needReboot;
    private boolean resumeRestart;
    private int imageIDValue;

    private int numOfRsp;
    private boolean hasNumOfRsp;

    /**
     * Argument order differs from the field order: the two booleans come first and the hasNumOfRsp
     * flag comes last.
     */
    public NorV1ResumeInfos(boolean needReboot, boolean resumeRestart, int completedCount, int imageIDValue,int numOfRsp,boolean hasNumOfRsp) {
        this.needReboot = needReboot;
        this.resumeRestart = resumeRestart;
        this.completedCount = completedCount;
        this.imageIDValue = imageIDValue;
        this.numOfRsp = numOfRsp;
        this.hasNumOfRsp = hasNumOfRsp;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getImageIDValue() {
        return imageIDValue;
    }

    public int getNumOfRsp() {
        return numOfRsp;
    }

    public boolean isHasNumOfRsp() {
        return hasNumOfRsp;
    }

    public boolean isNeedReboot() {
        return needReboot;
    }

    public boolean isResumeRestart() {
        return resumeRestart;
    }
}
