/*
 * Abort (37) sent by the device during a NOR v1 update; the result is the reason it gives, 0 when
 * it gives none.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANorV1RemoteAbortResponse extends SFOtaResponsePacket {
    public SFOTANorV1RemoteAbortResponse(int reason) {
        super(37, reason);
    }
}
