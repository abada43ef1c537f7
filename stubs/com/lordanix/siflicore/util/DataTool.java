/*
 * Stand-in for the SiFli core library's slicing helper (com.lordanix.siflicore, not served by any
 * registry): slice and block counts, and the cutting of data into consecutive slices.
 */
package com.lordanix.siflicore.util;

import java.util.ArrayList;
import java.util.Arrays;

public final class DataTool {
    private DataTool() {
    }

    public static int computeSliceCount(long totalBytes, int sliceLength) {
        return (int) ((totalBytes + sliceLength - 1) / sliceLength);
    }

    /** Blocks of blockSize needed to hold length bytes. */
    public static int calculateFileBlock(int blockSize, int length) {
        return (length + blockSize - 1) / blockSize;
    }

    /** Consecutive slices with a short last one; empty data gives one empty slice. */
    public static ArrayList<byte[]> splitData(byte[] data, int sliceLength) {
        ArrayList<byte[]> slices = new ArrayList<>();
        for (int offset = 0; offset < data.length; offset += sliceLength) {
            slices.add(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + sliceLength)));
        }
        if (slices.isEmpty()) {
            slices.add(new byte[0]);
        }
        return slices;
    }
}
