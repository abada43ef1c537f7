/*
 * Builds outgoing request frames. Each frame is a 4-byte header, holding the command type and the
 * payload length as 2-byte values from ByteUtil, followed by the payload bytes.
 */
package com.lordanix.sifliotasdk.packet;

import com.lordanix.siflicore.util.ByteUtil;

public class SFOtaRequestPacket extends SFOtaPacketBase {

    public SFOtaRequestPacket(int cmd_type) {
        super(cmd_type);
    }

    private int length;

    private byte[] reservedData;

    /**
     * setReservedData must run before this method, because the loop reads reservedData.length.
     */
    public byte[] mashal() {
        // For example, a 3-byte payload gives a 7-byte frame, with bytes 0 to 3 as the header and
        // bytes 4 to 6 as the payload.
        int packetDataLength = 4 + length;
        byte[] packetData = new byte[packetDataLength];

        byte[] cmdBytes = ByteUtil.intTo2Bytes(getCommandType());
        byte[] lenBytes = ByteUtil.intTo2Bytes(length);
        packetData[0] = cmdBytes[0];
        packetData[1] = cmdBytes[1];
        packetData[2] = lenBytes[0];
        packetData[3] = lenBytes[1];
        for (int index = 0; index < reservedData.length; index++) {
            packetData[4 + index] = reservedData[index];
        }

        return packetData;
    }

    public void setReservedData(byte[] reservedData) {
        if (reservedData == null) {
            this.reservedData = new byte[]{};
        } else {
            this.reservedData = reservedData;
        }
        // length always follows the stored array, so a null payload gives length 0 and a frame
        // that is only the 4-byte header.
        this.length = this.reservedData.length;
    }
}
