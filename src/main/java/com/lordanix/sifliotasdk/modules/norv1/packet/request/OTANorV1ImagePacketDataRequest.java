/*
 * Request 10 of a NOR v1 update, one slice of an image; same layout as
 * SFOTANandHcpuTaskImagePacketData.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImagePacketData;

public class OTANorV1ImagePacketDataRequest extends SFOTANandHcpuTaskImagePacketData {
    public OTANorV1ImagePacketDataRequest(int imageID, int sliceNumber, byte[] slice) {
        super(imageID, sliceNumber, slice);
    }
}
