/*
 * Reply 11 of a NOR v1 update: the device has taken the image packets up to the end of a window.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV1ImagePacketDataResponse extends SFOtaResponsePacket {
    public OTANorV1ImagePacketDataResponse(int result) {
        super(11, result);
    }
}
