/*
 * Stand-in for the Bluetooth client library's GATT characteristic: its UUID and property bits
 * (android.bluetooth.BluetoothGattCharacteristic.PROPERTY_*).
 */
package com.dornenex.bluetooth.library.model;

import java.util.UUID;

public class BleGattCharacter {
    private final UUID uuid;
    private final int property;

    public BleGattCharacter(UUID uuid, int property) {
        this.uuid = uuid;
        this.property = property;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getProperty() {
        return property;
    }

    @Override
    public String toString() {
        return "Character{" + uuid + ", property=" + property + "}";
    }
}
