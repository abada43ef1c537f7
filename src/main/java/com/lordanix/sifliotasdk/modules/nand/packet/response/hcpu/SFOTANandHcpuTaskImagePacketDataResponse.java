/*
 * Reply 11 of a NAND update: the device has taken the image packets up to the end of a window.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandHcpuTaskImagePacketDataResponse extends SFOtaResponsePacket {
    public SFOTANandHcpuTaskImagePacketDataResponse(int result) {
        super(11, result);
    }
}
