/*
 * Carries a response packet of command type 35 that holds two device-reported integers, a response
 * frequency and a completed count, both fixed at construction.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

// 0x23
public class SFOTANandLosCheckRequest extends SFOtaResponsePacket {

    public SFOTANandLosCheckRequest(int sequenceId, int rspFrequency, int completedCount) {
        // The command type goes to the base class, and the two counters are stored after it.
        super(35, sequenceId);

        this.rspFrequency = rspFrequency;
        this.completedCount = completedCount;
    }

    private int rspFrequency;

    private int completedCount;

    public int getCompletedCount() {
        return completedCount;
    }

    public int getRspFrequency() {
        return rspFrequency;
    }
}
