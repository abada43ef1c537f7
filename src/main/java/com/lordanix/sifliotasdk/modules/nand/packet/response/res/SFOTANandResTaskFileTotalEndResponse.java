/*
 * Reply 31 of a NAND update: the device has taken every resource file.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.res;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandResTaskFileTotalEndResponse extends SFOtaResponsePacket {
    public SFOTANandResTaskFileTotalEndResponse(int result) {
        super(31, result);
    }
}
