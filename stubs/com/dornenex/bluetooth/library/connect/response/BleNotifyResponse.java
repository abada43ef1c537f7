/*
 * Stand-in for the Bluetooth client library's notify/indicate response: the client's answer to a
 * subscription (onResponse) and each value the device pushes on that characteristic (onNotify).
 */
package com.dornenex.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
