/*
 * Starts and stops the LE scan through the platform's LeScanCallback API and forwards each result
 * to the subclass's callbackOnLeScan.
 */
package com.vallelia.fatscale.bluetooth.connect.baseScan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.example.flutter_bluetooth.ble.reconnect.BaseLeScanner;

public abstract class OldLeScanner extends BaseLeScanner{
    /**
     * A single callback instance is kept because stopLeScan must pass the same object that
     * startLeScan registered.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            callbackOnLeScan(bluetoothDevice,rssi,scanRecord);
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    public void startLeScan() {
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stopLeScan() {
        BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
    }
}
