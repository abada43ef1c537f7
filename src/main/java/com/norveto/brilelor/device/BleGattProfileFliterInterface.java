/*
 * Receives the characteristics a profile dispatcher picked out of a scale's GATT profile: where to
 * subscribe, where to write, the device-information service and the battery level.
 */
package com.norveto.brilelor.device;

import com.dornenex.bluetooth.library.model.BleGattCharacter;

import java.util.List;
import java.util.UUID;

public interface BleGattProfileFliterInterface {
    void targetNotify(UUID service, UUID character);

    void targetWrite(UUID service, UUID character);

    void targetDeviceInfo(UUID service, List<BleGattCharacter> characters);

    void batteryRead(UUID service, UUID character);
}
