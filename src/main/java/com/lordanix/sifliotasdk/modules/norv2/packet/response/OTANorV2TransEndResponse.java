/*
 * Reply 13 of a NOR v2 update: the device has taken every image; the result is one byte.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV2TransEndResponse extends SFOtaResponsePacket {
    public OTANorV2TransEndResponse(int result) {
        super(13, result);
    }
}
