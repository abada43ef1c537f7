/*
 * Request 34 closing the image init of a NAND or NOR v2 update (no reply): u8 whether the update
 * resumes.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandHcpuTaskImageInitCompletedExt extends SFOtaRequestPacket {
    public SFOTANandHcpuTaskImageInitCompletedExt(boolean isResume) {
        super(34);
        setReservedData(ByteUtil.intTo1Bytes(isResume ? 1 : 0));
    }
}
