/*
 * Request 24 of a NAND update, announcing a resource file: u16 file number (from 1), u8 response
 * frequency, u32 length, u32 packet count, then the UTF-8 path name.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandResTaskFileStartRequest extends SFOtaRequestPacket {
    public SFOTANandResTaskFileStartRequest(int fileNumber, int rspFrequency, int fileLength, int packetCount, byte[] name) {
        super(24);
        byte[] payload = ByteUtil.mergeArrays(ByteUtil.intTo2Bytes(fileNumber), ByteUtil.intTo1Bytes(rspFrequency));
        payload = ByteUtil.mergeArrays(payload, ByteUtil.intTo4Bytes(fileLength));
        payload = ByteUtil.mergeArrays(payload, ByteUtil.intTo4Bytes(packetCount));
        setReservedData(ByteUtil.mergeArrays(payload, name));
    }
}
