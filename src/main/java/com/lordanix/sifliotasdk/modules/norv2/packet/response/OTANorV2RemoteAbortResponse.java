/*
 * Abort (37) sent by the device during a NOR v2 update; the result is the reason it gives, 0 when
 * it gives none.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV2RemoteAbortResponse extends SFOtaResponsePacket {
    public OTANorV2RemoteAbortResponse(int reason) {
        super(37, reason);
    }
}
