/*
 * Stand-in for the Bluetooth client library's constants: result codes and connection states.
 */
package com.dornenex.bluetooth.library;

public final class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    private Constants() {
    }
}
