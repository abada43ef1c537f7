/*
 * Holds four values that describe how a resume proceeds: a restart flag, the completed packet
 * count, an image ID and a response frequency. All four are set once in the constructor and read
 * through getters.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu;

public class HcpuResumeInfos {

    /**
     * There are no setters, so an instance never changes after it is built.
     */
    private boolean resumeRestart;
    private int completedPacketCount;
    private int imageID;
    private int rspFrequency;

    public HcpuResumeInfos(boolean resumeRestart, int completedPacketCount, int imageID, int rspFrequency) {
        this.resumeRestart = resumeRestart;
        this.completedPacketCount = completedPacketCount;
        this.imageID = imageID;
        this.rspFrequency = rspFrequency;
    }

    public int getCompletedPacketCount() {
        return completedPacketCount;
    }

    public int getImageID() {
        return imageID;
    }

    public int getRspFrequency() {
        return rspFrequency;
    }

    public boolean isResumeRestart() {
        return resumeRestart;
    }
}
