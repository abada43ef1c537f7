/*
 * Request 10 carrying one slice of an image in a NAND or NOR update: u8 image ID, u32 packet
 * number (from 1), then the slice.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandHcpuTaskImagePacketData extends SFOtaRequestPacket {
    public SFOTANandHcpuTaskImagePacketData(int imageID, int packetID, byte[] slice) {
        super(10);
        byte[] payload = ByteUtil.mergeArrays(ByteUtil.intTo1Bytes(imageID), ByteUtil.intTo4Bytes(packetID));
        setReservedData(ByteUtil.mergeArrays(payload, slice));
    }
}
