/*
 * Request 6 of a NOR v2 update, announcing an image; same layout as OTANorV1ImageStartRequest.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.request;

import com.lordanix.sifliotasdk.modules.norv1.packet.request.OTANorV1ImageStartRequest;

public class OTANorV2ImageStartRequest extends OTANorV1ImageStartRequest {
    public OTANorV2ImageStartRequest(int fileSize, int sliceCount, int responseFrequency, int imageID) {
        super(fileSize, sliceCount, responseFrequency, imageID);
    }
}
