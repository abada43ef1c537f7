/*
 * Walks a BLE advertisement as a sequence of length-type-data structures and pulls out service
 * UUID fields of the two recognized types. Each UUID is turned into a string of two signed decimal
 * byte values, high byte first. decodeDFUAdvData stops at the first UUID field and compares that
 * string to a fixed constant, while decodeServiceUUIDs collects one string per UUID field. The
 * private helpers take the position just after the type byte and the data length, which is the
 * length byte minus one for the type.
 */
package com.example.flutter_bluetooth.ble.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.example.flutter_bluetooth.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides methods to decode the Service UUIDs from the scan record of the device.
 * It checks for the DFU Service UUID in a 16 bit or 128 bit format.
 */

public class AdvParser {
    private static final String TAG = "DFUServiceParser";
    /**
     * Matched against the joined decimal text of two bytes, not against hex; a negative byte adds
     * its own minus sign.
     */
    private static final String DFU_SERVICE_16BIT_UUID = "-289";
    private static final String DFU_SERVICE_128BIT_UUID = "2148";

    /**
     * AD type bytes for 16-bit and 128-bit service UUID lists; the signed type byte compares
     * correctly since both values are positive.
     */
    private static final int SERVICE_CLASS_16BIT_UUID = 0x02;
    private static final int SERVICE_CLASS_128BIT_UUID = 0x06;

    private static boolean decodeService128BitUUID(final byte[] advertisedData, int position, int fieldLength) throws Exception {
        Log.e(TAG, "StartPosition: " + position + " Data length: " + fieldLength);
        if (advertisedData == null || advertisedData.length == 0)
            return false;

        // Rejects index bases that would make the reads below negative.
        if (position + fieldLength < 4)
            return false;

        if (position + fieldLength - 4 > advertisedData.length)
            return false;
        // With a 16-byte field this reads offsets 13 then 12 from position; bytes 0x34 at offset
        // 12 and 0x12 at offset 13 give "18" + "52" = "1852".
        String uuid16bit = Byte.toString(advertisedData[position + fieldLength - 3]) + Byte.toString(advertisedData[position + fieldLength - 4]);

        if (uuid16bit.equals(DFU_SERVICE_128BIT_UUID)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the same two-byte string as decodeService128BitUUID and returns it instead of
     * comparing it.
     */
    private static String decode128BitServiceUUID(final byte[] advertisedData, int position, int fieldLength) throws Exception {
        Log.e(TAG, "StartPosition: " + position + " Data length: " + fieldLength);
        if (advertisedData == null || advertisedData.length == 0)
            return null;

        if (position + fieldLength < 4)
            return null;

        if (position + fieldLength - 4 > advertisedData.length)
            return null;
        String uuid128bit = Byte.toString(advertisedData[position + fieldLength - 3]) + Byte.toString(advertisedData[position + fieldLength - 4]);

        if (!TextUtils.isEmpty(uuid128bit)) {
            return uuid128bit;
        }
        return null;
    }

    private static boolean decodeService16BitUUID(final byte[] advertisedData, int position, int fieldLength) throws Exception {
        Log.e(TAG, "StartPosition: " + position + " Data length: " + fieldLength);
        if (advertisedData == null || advertisedData.length == 0)
            return false;

        // Only the first two bytes of the field are read, so any further UUIDs in a 16-bit list
        // are ignored.
        if (fieldLength < 2)
            return false;

        // Little-endian order: bytes 0x0A, 0x18 at position give "24" + "10" = "2410".
        String uuid16bit = Byte.toString(advertisedData[position + 1]) + Byte.toString(advertisedData[position]);

        if (uuid16bit.equals(DFU_SERVICE_16BIT_UUID)) {
            return true;
        }
        return false;
    }

    private static String decode16BitServiceUUID(final byte[] advertisedData, int position, int fieldLength) throws Exception {
        Log.e(TAG, "StartPosition: " + position + " Data length: " + fieldLength);
        if (advertisedData == null || advertisedData.length == 0)
            return null;

        if (fieldLength < 2)
            return null;

        String uuid16bit = Byte.toString(advertisedData[position + 1]) + Byte.toString(advertisedData[position]);

        if (!TextUtils.isEmpty(uuid16bit)) {
            return uuid16bit;
        }
        return null;
    }

    /**
     * Check if a DFU Bootloader is advertising.
     * This method will check a device's UUID to determine how the device is advertising
     * (DFU mode or normal mode)
     *
     * @param advertisedData the advertised (scan) data of the device
     * @return true if the device is advertising in DFU mode; false otherwise
     */
    public static boolean decodeDFUAdvData(final byte[] advertisedData) {
        if (advertisedData == null)
            return false;
        try {
            int advertisedDataLength = advertisedData.length;
            int currentPosition = 0;
            while (currentPosition < advertisedDataLength) {
                // Masking keeps lengths 128-255 positive instead of negative from the signed byte.
                int fieldLength = advertisedData[currentPosition++] & 0xFF;
                // A zero length marks the end of significant data, so parsing stops there.
                if (fieldLength == 0)
                    return false;
                int fieldName = advertisedData[currentPosition++];

                // Returns on the first UUID field of either type; later structures are never
                // examined.
                if (fieldName == SERVICE_CLASS_128BIT_UUID) {
                    return decodeService128BitUUID(advertisedData, currentPosition, fieldLength - 1);
                } else if (fieldName == SERVICE_CLASS_16BIT_UUID) {
                    return decodeService16BitUUID(advertisedData, currentPosition, fieldLength - 1);
                } else
                    currentPosition += fieldLength - 1;
            }
        } catch (Exception e) {
            // Out-of-range reads on truncated data land here and yield false.
            Logger.e(e.getMessage());
        }
        return false;
    }

    /**
     * Decode the Service UUIDs from the given scan record.
     *
     * @param advertisedData the advertisedData of the scanned BLE device
     * @return a list of Strings with the device's advertised Uuids, or null if no data was given
     */
    public static List<String> decodeServiceUUIDs(final byte[] advertisedData) {
        if (advertisedData == null)
            return null;

        List<String> advertiseUuids = new ArrayList<>();
        try {
            int advertisedDataLength = advertisedData.length;
            int currentPosition = 0;
            while (currentPosition < advertisedDataLength) {
                int fieldLength = advertisedData[currentPosition++] & 0xFF;
                // Returns what was collected so far when padding is reached.
                if (fieldLength == 0)
                    return advertiseUuids;
                int fieldName = advertisedData[currentPosition++];

                if (fieldName == SERVICE_CLASS_128BIT_UUID) {
                    String uuid = decode128BitServiceUUID(advertisedData, currentPosition, fieldLength - 1);
                    if (!TextUtils.isEmpty(uuid)) {
                        advertiseUuids.add(uuid);
                    }
                } else if (fieldName == SERVICE_CLASS_16BIT_UUID) {
                    String uuid = decode16BitServiceUUID(advertisedData, currentPosition, fieldLength - 1);
                    if (!TextUtils.isEmpty(uuid)) {
                        advertiseUuids.add(uuid);
                    }
                }
                // Advances past every structure's data whether or not it held a UUID.
                currentPosition += fieldLength - 1;
            }
        } catch (Exception e) {
            // On a failed read, the UUIDs gathered before it are still returned.
            Logger.e(e.getMessage());
        }
        return advertiseUuids;
    }
}
