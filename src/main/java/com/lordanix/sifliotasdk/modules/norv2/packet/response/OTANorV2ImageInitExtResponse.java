/*
 * Reply 33 of a NOR v2 update to the image init: the device's result, where an update it holds in
 * part can resume (null otherwise) and whether it sent a response frequency. The device reboots
 * first when the resume data asks for an image review.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV2ImageInitExtResponse extends SFOtaResponsePacket {
    private final NorV2ResumeInfos resumeInfos;
    private final boolean hasNumOfRsp;

    public OTANorV2ImageInitExtResponse(int result, NorV2ResumeInfos resumeInfos, boolean hasNumOfRsp) {
        super(33, result);
        this.resumeInfos = resumeInfos;
        this.hasNumOfRsp = hasNumOfRsp;
    }

    public NorV2ResumeInfos getResumeInfos() {
        return resumeInfos;
    }

    public boolean isNeedReboot() {
        return resumeInfos != null && resumeInfos.isImageReview();
    }
}
