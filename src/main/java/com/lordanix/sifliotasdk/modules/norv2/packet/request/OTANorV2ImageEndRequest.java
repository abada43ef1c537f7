/*
 * Request 8 of a NOR v2 update, ending an image; same layout as SFOTANandHcpuTaskImageEndRequest.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.request;

import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageEndRequest;

public class OTANorV2ImageEndRequest extends SFOTANandHcpuTaskImageEndRequest {
    public OTANorV2ImageEndRequest(int imageID, boolean hasMore) {
        super(imageID, hasMore);
    }
}
