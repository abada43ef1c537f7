/*
 * Base of every OTA packet: the command type that heads it on the wire.
 */
package com.lordanix.sifliotasdk.packet;

public class SFOtaPacketBase {
    private final int commandType;

    public SFOtaPacketBase(int cmdType) {
        this.commandType = cmdType;
    }

    public int getCommandType() {
        return commandType;
    }
}
