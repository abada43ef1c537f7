/*
 * Reply 33 of a NAND update to the image init: the device's result and, when it holds an image
 * update in part, where that update can resume (null otherwise).
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandHcpuTaskImageInitExtResponse extends SFOtaResponsePacket {
    private final HcpuResumeInfos resumeInfos;

    public SFOTANandHcpuTaskImageInitExtResponse(int result, HcpuResumeInfos resumeInfos) {
        super(33, result);
        this.resumeInfos = resumeInfos;
    }

    public HcpuResumeInfos getResumeInfos() {
        return resumeInfos;
    }
}
