/*
 * Receives the characteristics of a V4-protocol scale picked out of its GATT profile: notify
 * (fff4), write (fff1), log read (fff2), battery and device information. It keeps them for the
 * V4 protocol's requests.
 */
package com.norveto.brilelor.business.v4;

import com.dornenex.bluetooth.library.model.BleGattCharacter;

import java.util.List;
import java.util.UUID;

public class V4Delegate {
    public UUID service;
    public UUID notifyCharacter;
    public UUID writeCharacter;
    public UUID logCharacter;
    public UUID batteryService;
    public UUID batteryCharacter;
    public UUID deviceInfoService;
    public List<BleGattCharacter> deviceInfoCharacters;

    public void targetNotify(UUID service, UUID character) {
        this.service = service;
        this.notifyCharacter = character;
    }

    public void targetWrite(UUID service, UUID character) {
        this.service = service;
        this.writeCharacter = character;
    }

    public void targetReadLog(UUID service, UUID character) {
        this.service = service;
        this.logCharacter = character;
    }

    public void batteryRead(UUID service, UUID character) {
        this.batteryService = service;
        this.batteryCharacter = character;
    }

    public void readDeviceInfo(UUID service, List<BleGattCharacter> characters) {
        this.deviceInfoService = service;
        this.deviceInfoCharacters = characters;
    }
}
