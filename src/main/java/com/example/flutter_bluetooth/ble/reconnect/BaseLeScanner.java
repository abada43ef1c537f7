/*
 * Abstract scanner contract: subclasses start and stop scanning and receive each scan result.
 */
package com.example.flutter_bluetooth.ble.reconnect;

import android.bluetooth.BluetoothDevice;

public abstract class BaseLeScanner {

    public abstract void startLeScan();

    public abstract void stopLeScan();

    public abstract void callbackOnLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
