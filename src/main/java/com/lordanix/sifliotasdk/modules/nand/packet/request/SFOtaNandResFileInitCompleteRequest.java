/*
 * Request 23 of a NAND update, closing the resource init (no reply): u8 resume, u32 blocks the
 * resources need, u8 OTA version.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOtaNandResFileInitCompleteRequest extends SFOtaRequestPacket {
    public SFOtaNandResFileInitCompleteRequest(boolean isResume, int resumeBlockCount, int otaVersion) {
        super(23);
        byte[] payload = ByteUtil.mergeArrays(ByteUtil.intTo1Bytes(isResume ? 1 : 0), ByteUtil.intTo4Bytes(resumeBlockCount));
        setReservedData(ByteUtil.mergeArrays(payload, ByteUtil.intTo1Bytes(otaVersion)));
    }
}
