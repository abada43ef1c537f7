/*
 * Request 10 of a NOR v2 update, one slice of an image; same layout as
 * SFOTANandHcpuTaskImagePacketData.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.request;

import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImagePacketData;

public class OTANorV2ImagePacketDataRequest extends SFOTANandHcpuTaskImagePacketData {
    public OTANorV2ImagePacketDataRequest(int imageID, int sliceNumber, byte[] slice) {
        super(imageID, sliceNumber, slice);
    }
}
