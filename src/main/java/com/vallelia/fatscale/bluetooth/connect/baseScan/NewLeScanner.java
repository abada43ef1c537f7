/*
 * Starts and stops the LE scan through the platform's BluetoothLeScanner and forwards each result
 * to the subclass's callbackOnLeScan, with the advertisement's bytes.
 */
package com.vallelia.fatscale.bluetooth.connect.baseScan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.example.flutter_bluetooth.ble.reconnect.BaseLeScanner;

public abstract class NewLeScanner extends BaseLeScanner {
    /** Kept, because stopLeScan must pass the object startLeScan registered. */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            callbackOnLeScan(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    public void startLeScan() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stopLeScan() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }
}
