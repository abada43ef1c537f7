/*
 * Stand-in for the Bluetooth client library's read response: result code (0 ok) and the bytes read.
 */
package com.dornenex.bluetooth.library.connect.response;

public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
