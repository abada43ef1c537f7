/*
 * Request 12 of a NOR v1 update, ending the image transfer; it has no payload.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageTransEndRequest;

public class OTANorV1TransEndRequest extends SFOTANandHcpuTaskImageTransEndRequest {
    public OTANorV1TransEndRequest() {
        super();
    }
}
