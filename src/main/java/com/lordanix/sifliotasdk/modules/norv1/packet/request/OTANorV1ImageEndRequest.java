/*
 * Request 8 of a NOR v1 update, ending an image; same layout as SFOTANandHcpuTaskImageEndRequest.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageEndRequest;

public class OTANorV1ImageEndRequest extends SFOTANandHcpuTaskImageEndRequest {
    public OTANorV1ImageEndRequest(int imageID, boolean hasMoreImage) {
        super(imageID, hasMoreImage);
    }
}
