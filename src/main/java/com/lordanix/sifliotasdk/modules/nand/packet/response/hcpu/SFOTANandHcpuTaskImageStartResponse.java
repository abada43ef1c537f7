/*
 * Reply 7 of a NAND update: the device is ready for the image announced.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandHcpuTaskImageStartResponse extends SFOtaResponsePacket {
    public SFOTANandHcpuTaskImageStartResponse(int result) {
        super(7, result);
    }
}
