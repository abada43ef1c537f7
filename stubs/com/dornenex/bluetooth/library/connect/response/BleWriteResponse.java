/*
 * Stand-in for the Bluetooth client library's write response: result code (0 ok).
 */
package com.dornenex.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
