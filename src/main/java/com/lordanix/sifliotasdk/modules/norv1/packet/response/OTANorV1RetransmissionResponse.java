/*
 * Response packet for a NOR v1 retransmission, carrying a frequency and a completed count
 * alongside the result code held by the base response packet.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV1RetransmissionResponse extends SFOtaResponsePacket {

    private int frequency;
    private int completedCount;

    public OTANorV1RetransmissionResponse(int result,int frequency,int completedCount) {
        // Registers the packet with command type 17 and passes the result code to the base class.
        super(17, result);
        this.frequency = frequency;
        this.completedCount = completedCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getFrequency() {
        return frequency;
    }
}
