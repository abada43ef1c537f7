/*
 * Request 12 of a NOR v2 update, ending the image transfer; it has no payload.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.request;

import com.lordanix.sifliotasdk.modules.nand.packet.request.hcpu.SFOTANandHcpuTaskImageTransEndRequest;

public class OTANorV2TransEndRequest extends SFOTANandHcpuTaskImageTransEndRequest {
    public OTANorV2TransEndRequest() {
        super();
    }
}
