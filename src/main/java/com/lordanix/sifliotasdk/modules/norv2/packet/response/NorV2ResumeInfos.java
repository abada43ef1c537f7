/*
 * Holds the resume state for a transfer: two flags and three integer values, set once in the
 * constructor and read through getters only. toString formats all five fields for logging.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.response;

import androidx.annotation.NonNull;

public class NorV2ResumeInfos {
    private boolean imageReview;
    private boolean resumeRestart;
    private int completedPacketCount;
    private int imageID;
    private int rspFrequency;

    public NorV2ResumeInfos(boolean imageReview, boolean resumeRestart, int completedPacketCount, int imageID, int rspFrequency) {
        this.imageReview = imageReview;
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

    public boolean isImageReview() {
        return imageReview;
    }

    public boolean isResumeRestart() {
        return resumeRestart;
    }

    @NonNull
    @Override
    public String toString() {
        // %b prints the flags as true or false and %d prints the integers in decimal, so a log
        // line reads like
        // imageReview=true,resumeRestart=false,completedPacketCount=12,imageID=1,rspFrequency=20.
        return String.format("NorV2ResumeInfos:imageReview=%b,resumeRestart=%b,completedPacketCount=%d,imageID=%d,rspFrequency=%d", imageReview, resumeRestart, completedPacketCount, imageID, rspFrequency);
    }
}
