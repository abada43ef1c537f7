/*
 * Stand-in for the SiFli core library's byte codec (com.lordanix.siflicore, not served by any
 * registry): integers to and from the little-endian bytes of the OTA wire format, reads unsigned.
 */
package com.lordanix.siflicore.util;

public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] intTo1Bytes(int value) {
        return new byte[]{(byte) value};
    }

    public static byte[] intTo2Bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intTo4Bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] mergeArrays(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    public static byte[] copyFrom(byte[] src, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(src, offset, copy, 0, length);
        return copy;
    }

    public static int parseBytesToInt8(byte[] data) {
        return data[0] & 0xff;
    }

    public static int parseBytesToInt16(byte[] data) {
        return (data[0] & 0xff) | (data[1] & 0xff) << 8;
    }

    public static long parseBytesToInt32(byte[] data) {
        return (parseBytesToInt16(data) | (long) parseBytesToInt16(copyFrom(data, 2, 2)) << 16);
    }

    /** Hex of the first 32 bytes, for logs. */
    public static String hexSummary(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < data.length && i < 32; i++) {
            text.append(String.format("%02x", data[i] & 0xff));
        }
        return data.length > 32 ? text.append("...").toString() : text.toString();
    }
}
