/*
 * Stand-in for the Bluetooth client library's GATT profile: the services a connected device offers.
 */
package com.dornenex.bluetooth.library.model;

import java.util.List;

public class BleGattProfile {
    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> getServices() {
        return services;
    }

    @Override
    public String toString() {
        return "BleGattProfile" + services;
    }
}
