/*
 * Response packet with command type 35 that carries a response frequency and an index alongside
 * the error code.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV2LosCheckRequest extends SFOtaResponsePacket {
    private int rspFrequency;
    private int currentIndex;
    public OTANorV2LosCheckRequest(int error_code,int rspFrequency,int currentIndex) {
        super(35, error_code);
        this.rspFrequency = rspFrequency;
        this.currentIndex = currentIndex;
    }

    /**
     * Returns currentIndex under a different name, so callers see the index as a count of
     * completed items.
     */
    public int getCompletedCount() {
        return currentIndex;
    }
    public int getRspFrequency() {
        return rspFrequency;
    }
}
