/*
 * Stand-in for the Bluetooth client library's unnotify/unindicate response: result code (0 ok).
 */
package com.dornenex.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
