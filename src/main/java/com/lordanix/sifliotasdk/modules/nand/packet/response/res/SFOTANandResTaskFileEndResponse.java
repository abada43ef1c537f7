/*
 * Reply 29 of a NAND update: the device has taken the whole resource file.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.res;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandResTaskFileEndResponse extends SFOtaResponsePacket {
    public SFOTANandResTaskFileEndResponse(int result) {
        super(29, result);
    }
}
