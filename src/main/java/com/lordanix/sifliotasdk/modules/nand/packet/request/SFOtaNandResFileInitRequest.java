/*
 * Request 21 of a NAND update, opening the resource phase: u32 file count, u32 total bytes, u8
 * version.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOtaNandResFileInitRequest extends SFOtaRequestPacket {
    public SFOtaNandResFileInitRequest(int fileCount, int totalBytes, int version) {
        super(21);
        byte[] payload = ByteUtil.mergeArrays(ByteUtil.intTo4Bytes(fileCount), ByteUtil.intTo4Bytes(totalBytes));
        setReservedData(ByteUtil.mergeArrays(payload, ByteUtil.intTo1Bytes(version)));
    }
}
