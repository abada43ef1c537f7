/*
 * Reply 9 of a NOR v1 update: the device has taken the whole image.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV1ImageEndResponse extends SFOtaResponsePacket {
    public OTANorV1ImageEndResponse(int result) {
        super(9, result);
    }
}
