/*
 * Reply 11 of a NOR v2 update: the device has taken the image packets up to the end of a window.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV2ImagePacketDataResponse extends SFOtaResponsePacket {
    public OTANorV2ImagePacketDataResponse(int result) {
        super(11, result);
    }
}
