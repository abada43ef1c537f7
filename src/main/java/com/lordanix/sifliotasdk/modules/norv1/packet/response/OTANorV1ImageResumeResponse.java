/*
 * Reply 4 of a NOR v1 update to the resume request: the device's result and where the update
 * resumes.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV1ImageResumeResponse extends SFOtaResponsePacket {
    private final NorV1ResumeInfos resumeInfos;

    public OTANorV1ImageResumeResponse(int result, NorV1ResumeInfos resumeInfos) {
        super(4, result);
        this.resumeInfos = resumeInfos;
    }

    public NorV1ResumeInfos getResumeInfos() {
        return resumeInfos;
    }
}
