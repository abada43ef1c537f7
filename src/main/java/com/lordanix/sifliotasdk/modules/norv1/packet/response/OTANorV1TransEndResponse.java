/*
 * Reply 13 of a NOR v1 update: the device has taken every image; the result is one byte.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV1TransEndResponse extends SFOtaResponsePacket {
    public OTANorV1TransEndResponse(int result) {
        super(13, result);
    }
}
