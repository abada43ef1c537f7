/*
 * Stand-in for the Bluetooth client library's connection-status listener: told when the link to a
 * device comes up (Constants.STATUS_CONNECTED) or goes down (Constants.STATUS_DISCONNECTED).
 */
package com.dornenex.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
