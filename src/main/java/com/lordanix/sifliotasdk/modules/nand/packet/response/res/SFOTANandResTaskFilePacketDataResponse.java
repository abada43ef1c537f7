/*
 * Reply 27 of a NAND update, after each resource data packet: the device's result, the response
 * frequency it asks for and how many packets of the file it holds. Result 13 means the counts
 * differ and the phone goes back to the device's.
 */
package com.lordanix.sifliotasdk.modules.nand.packet.response.res;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class SFOTANandResTaskFilePacketDataResponse extends SFOtaResponsePacket {
    private final int newRspFreq;
    private final int completedCount;

    public SFOTANandResTaskFilePacketDataResponse(int result, int newRspFreq, int completedCount) {
        super(27, result);
        this.newRspFreq = newRspFreq;
        this.completedCount = completedCount;
    }

    public int getNewRspFreq() {
        return newRspFreq;
    }

    public int getCompletedCount() {
        return completedCount;
    }
}
