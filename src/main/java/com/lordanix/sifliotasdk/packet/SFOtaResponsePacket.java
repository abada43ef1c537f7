/*
 * Base of every packet the device sends: its command type and the result it carries at byte 4,
 * where any value but 0 is a device error.
 */
package com.lordanix.sifliotasdk.packet;

public class SFOtaResponsePacket extends SFOtaPacketBase {
    private final int result;

    public SFOtaResponsePacket(int cmdType, int result) {
        super(cmdType);
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
