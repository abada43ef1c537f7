/*
 * Reply 9 of a NOR v2 update: the device has taken the whole image.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV2ImageEndResponse extends SFOtaResponsePacket {
    public OTANorV2ImageEndResponse(int result) {
        super(9, result);
    }
}
