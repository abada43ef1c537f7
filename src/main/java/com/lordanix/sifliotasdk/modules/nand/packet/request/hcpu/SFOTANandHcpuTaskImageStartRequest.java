/*
 * Request 6 of a NAND update, announcing an image; same layout as OTANorV1ImageStartRequest.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu;

import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1ImageStartRequest;

public class SFOTANandHcpuTaskImageStartRequest extends OTANorV1ImageStartRequest {
    public SFOTANandHcpuTaskImageStartRequest(int fileLength, int sliceCount, int rspFrequency, int imageID) {
        super(fileLength, sliceCount, rspFrequency, imageID);
    }
}
