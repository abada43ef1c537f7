/*
 * Request 34 of a NOR v2 update (no reply): u8 whether the update resumes, as in
 * SFOTANandHcpuTaskImageInitCompletedExt.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.request;

import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageInitCompletedExt;

public class OTANorV2ImageInitCompletedExt extends SFOTANandHcpuTaskImageInitCompletedExt {
    public OTANorV2ImageInitCompletedExt(boolean tryResume) {
        super(tryResume);
    }
}
