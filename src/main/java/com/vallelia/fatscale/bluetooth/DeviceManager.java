/*
 * Starts and stops the scale scan (ScanManager) with its default timeout.
 */
package com.vallelia.fatscale.bluetooth;

import com.vallelia.fatscale.bluetooth.connect.ScanManager;

public class DeviceManager {
    public static void startScanDevices() {
        ScanManager.getManager().startScanDevices(-1);
    }

    public static void stopScanDevices() {
        ScanManager.getManager().stopScanDevices();
    }
}
