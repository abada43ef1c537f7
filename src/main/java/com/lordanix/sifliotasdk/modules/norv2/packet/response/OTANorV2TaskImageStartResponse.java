/*
 * Response packet with command type 7 that carries an end mode and a pair of skip flags. Unlike
 * the other responses, its fields can still be changed through setters after construction.
 */
package com.lordanix.sifliotasdk.modules.norv2.packet.response;

import com.lordanix.sifliotasdk.packet.SFOtaResponsePacket;

public class OTANorV2TaskImageStartResponse extends SFOtaResponsePacket  {
    private int endMode;
    private boolean hasSkip;
    private boolean skip;
    public OTANorV2TaskImageStartResponse(int errorCode, int endMode,boolean hasSkip,boolean skip) {
        super(7, errorCode);
        this.endMode = endMode;
        this.hasSkip = hasSkip;
        this.skip = skip;
    }

    public int getEndMode() {
        return endMode;
    }

    public boolean isHasSkip() {
        return hasSkip;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setEndMode(int endMode) {
        this.endMode = endMode;
    }

    /**
     * Both flags are written in one call, so a caller cannot change one of them without restating
     * the other.
     */
    public void setHasSkip(boolean hasSkip,boolean skip) {
        this.hasSkip = hasSkip;
        this.skip = skip;
    }
}
