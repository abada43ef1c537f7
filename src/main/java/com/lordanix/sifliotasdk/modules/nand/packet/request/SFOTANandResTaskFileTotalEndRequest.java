/*
 * Request 30 of a NAND update, ending the resource phase: u8 whether images follow.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandResTaskFileTotalEndRequest extends SFOtaRequestPacket {
    public SFOTANandResTaskFileTotalEndRequest(boolean hasHcpuImages) {
        super(30);
        setReservedData(ByteUtil.intTo1Bytes(hasHcpuImages ? 1 : 0));
    }
}
