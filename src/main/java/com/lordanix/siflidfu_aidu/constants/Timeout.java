/*
 * Millisecond timeouts for the DFU connect, discovery, command, CCCD write and erase steps;
 * getEraseTimeout scales the erase limit with image size but never returns less than 180000 ms.
 */
package com.lordanix.siflidfu_aidu.constants;

import android.util.Log;

public class Timeout {

    private static final String TAG = "Timeout";
    public static final int LORDANIX_DFU_CONNECT_TIMEOUT = 60_000;
    public static final int LORDANIX_DFU_DISCOVERY_TIMEOUT = 40_000;
    public static final int LORDANIX_DFU_FILE_COMMAND_TIMEOUT = 120_000;
    public static final int LORDANIX_DFU_WRITE_CCCD_TIMEOUT = 30_000;
    public static final int LORDANIX_DFU_COMMAND_TIMEOUT = 60_000;
    public static final int LORDANIX_DFU_ERASE_TIMEOUT = 180_000;

    public static long getEraseTimeout(long fileSize) {
        long MB = (fileSize / 1024) / 1024;
        // Integer math at 0.7 s per whole MB: 300 MB gives 300*7/10=210, so 210000 ms; below 258
        // MB the result falls under the floor.
        long result = MB * 7 / 10 * 1000;
        if (result < LORDANIX_DFU_ERASE_TIMEOUT) {
            result = LORDANIX_DFU_ERASE_TIMEOUT;
        } else {
            Log.d(TAG, "update Erase timeout: " + result);
        }
        return result;
    }
}
