/*
 * Request 26 of a NAND update, one slice of a resource file: u32 packet number (from 1), then the
 * slice.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandResTaskFilePacketDataRequest extends SFOtaRequestPacket {
    public SFOTANandResTaskFilePacketDataRequest(int packetNumber, byte[] slice) {
        super(26);
        setReservedData(ByteUtil.mergeArrays(ByteUtil.intTo4Bytes(packetNumber), slice));
    }
}
