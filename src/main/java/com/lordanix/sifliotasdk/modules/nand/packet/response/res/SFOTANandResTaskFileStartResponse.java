/*
 * Reply 25 of a NAND update: the device is ready for the resource file announced.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.res;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandResTaskFileStartResponse extends SFOtaResponsePacket {
    public SFOTANandResTaskFileStartResponse(int result) {
        super(25, result);
    }
}
