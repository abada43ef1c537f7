/*
 * Reply 7 of a NOR v1 update to an image start: the device's result and the end mode (NorEndMode)
 * of the update.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV1ImageStartResponse extends SFOtaResponsePacket {
    private final int endMode;

    public OTANorV1ImageStartResponse(int result, int endMode) {
        super(7, result);
        this.endMode = endMode;
    }

    public int getEndMode() {
        return endMode;
    }
}
