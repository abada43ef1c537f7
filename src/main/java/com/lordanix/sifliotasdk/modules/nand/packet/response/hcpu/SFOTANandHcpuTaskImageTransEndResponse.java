/*
 * Reply 13 of a NAND update: the device has taken every image; the result is one byte.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.hcpu;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandHcpuTaskImageTransEndResponse extends SFOtaResponsePacket {
    public SFOTANandHcpuTaskImageTransEndResponse(int result) {
        super(13, result);
    }
}
