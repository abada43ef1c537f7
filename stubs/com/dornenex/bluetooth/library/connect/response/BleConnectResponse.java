/*
 * Stand-in for the Bluetooth client library's connect response: result code (0 ok) and the GATT
 * profile discovered on the device (null on failure).
 */
package com.dornenex.bluetooth.library.connect.response;

import com.dornenex.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
