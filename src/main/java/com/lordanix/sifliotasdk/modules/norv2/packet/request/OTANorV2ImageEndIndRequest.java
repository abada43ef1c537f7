/*
 * Request 14 of a NOR v2 update (no reply): the transmission end result sent back, as in
 * OTANorV1EndIndRequest.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.request;

import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1EndIndRequest;

public class OTANorV2ImageEndIndRequest extends OTANorV1EndIndRequest {
    public OTANorV2ImageEndIndRequest(int result) {
        super(result);
    }
}
