/*
 * Request 8 ending an image in a NAND or NOR update: u8 image ID, u8 whether more images follow.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu;

import com.lordanix.siflicore.util.ByteUtil;
import com.lordanix.sifliotasdk.packet.SFOtaRequestPacket;

public class SFOTANandHcpuTaskImageEndRequest extends SFOtaRequestPacket {
    public SFOTANandHcpuTaskImageEndRequest(int imageID, boolean hasMoreImage) {
        super(8);
        setReservedData(ByteUtil.mergeArrays(ByteUtil.intTo1Bytes(imageID), ByteUtil.intTo1Bytes(hasMoreImage ? 1 : 0)));
    }
}
