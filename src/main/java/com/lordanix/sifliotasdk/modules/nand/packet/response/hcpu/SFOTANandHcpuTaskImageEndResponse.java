/*
 * Reply 9 of a NAND update: the device has taken the whole image.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandHcpuTaskImageEndResponse extends SFOtaResponsePacket {
    public SFOTANandHcpuTaskImageEndResponse(int result) {
        super(9, result);
    }
}
