/*
 * Stand-in for the Bluetooth client library's MTU response: result code (0 ok) and the MTU granted.
 */
package com.dornenex.bluetooth.library.connect.response;

public interface BleMtuResponse {
    void onResponse(int status, Integer mtu);
}
