/*
 * Abort (37) sent by the device during a NAND update; the result is the reason it gives, 0 when it
 * gives none.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandRemoteAbortResponse extends SFOtaResponsePacket {
    public SFOTANandRemoteAbortResponse(int reason) {
        super(37, reason);
    }
}
