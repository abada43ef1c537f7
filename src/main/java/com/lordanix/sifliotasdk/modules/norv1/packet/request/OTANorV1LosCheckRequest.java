/*
 * Holds a decoded type-35 loss-check message, built by the response factory from bytes 4-11 of the
 * notification. Passing 35 and the index to the superclass ties it to the type that parseData
 * dispatched on.
 */
package com.lordanix.sifliotasdk.modules.norv1.packet.request;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV1LosCheckRequest extends SFOtaResponsePacket {
    private int rspFrequency;
    private int currentIndex;  //ranged:4Bytes(int)

    public OTANorV1LosCheckRequest(int index, int rspFrequency, int currentIndex) {
        super(35, index);
        this.rspFrequency = rspFrequency;
        this.currentIndex = currentIndex;
    }

    /**
     * Returns the 32-bit currentIndex field under a different name; there is no separate count.
     */
    public int getCompletedCount() {
        return currentIndex;
    }

    public int getRspFrequency() {
        return rspFrequency;
    }
}
