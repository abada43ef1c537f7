/*
 * Stand-in for the Bluetooth client library's adapter-state listener: told when the phone's
 * Bluetooth is switched on (true) or off (false).
 */
package com.dornenex.bluetooth.library.connect.listener;

public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
