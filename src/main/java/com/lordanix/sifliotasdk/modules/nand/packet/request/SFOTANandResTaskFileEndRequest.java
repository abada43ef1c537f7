/*
 * Request 28 of a NAND update, ending a resource file: u16 file number (from 1).
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandResTaskFileEndRequest extends SFOtaRequestPacket {
    public SFOTANandResTaskFileEndRequest(int fileNumber) {
        super(28);
        setReservedData(ByteUtil.intTo2Bytes(fileNumber));
    }
}
