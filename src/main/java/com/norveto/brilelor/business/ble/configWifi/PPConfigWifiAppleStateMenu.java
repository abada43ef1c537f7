/*
 * Outcomes of Wi-Fi provisioning; the code is the status byte the scale answers with.
 */
package com.norveto.brilelor.business.ble.configWifi;

public enum PPConfigWifiAppleStateMenu {
    CONFIG_STATE_SUCCESS(0), CONFIG_STATE_GET_CONFIG_FAIL(1), CONFIG_STATE_LOW_BATTERY_LEVEL(2),
    CONFIG_STATE_OTHER_FAIL(3), CONFIG_STATE_PASSWORD_ERR(4), CONFIG_STATE_REGIST_FAIL(5), CONFIG_STATE_ROUTER_FAIL(6);

    private final int code;

    PPConfigWifiAppleStateMenu(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The outcome for a status byte; an unknown byte counts as another failure. */
    public static PPConfigWifiAppleStateMenu ofCode(int code) {
        for (PPConfigWifiAppleStateMenu menu : values()) {
            if (menu.code == code) {
                return menu;
            }
        }
        return CONFIG_STATE_OTHER_FAIL;
    }
}
