/*
 * Serializable holder for a Wi-Fi ssid string and an integer sign, printed by toString with the
 * ssid quoted.
 */
package com.vallelia.fatscale.model;

import java.io.Serializable;

public class ScaleWifiModel implements Serializable {
    public int sign;
    public String ssid;

    @Override
    public String toString() {
        return "ScaleWifiModel{" +
                "sign=" + sign +
                ", ssid='" + ssid + '\'' +
                '}';
    }
}
