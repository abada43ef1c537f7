/*
 * Pairs each device protocol constant with a fixed integer code, from 0 for unknown up to 4, read
 * through getType.
 */
package com.vallelia.fatscale.enums;

public enum IDODeviceProtocolType {
    PPDeviceProtocolTypeUnknow(0), // 未知协议
    PPDeviceProtocolTypeV2(1),
    PPDeviceProtocolTypeV3(2),
    PPDeviceProtocolTypeTorre(3),
    PPDeviceProtocolTypeV4(4);

    private int type;

    IDODeviceProtocolType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
