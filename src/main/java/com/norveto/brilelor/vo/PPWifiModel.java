/*
 * A Wi-Fi network the scale sees: its name and signal strength (dBm).
 */
package com.norveto.brilelor.vo;

public class PPWifiModel {
    public int sign;
    public String ssid;

    public PPWifiModel() {
    }

    public PPWifiModel(String ssid, int sign) {
        this.ssid = ssid;
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "PPWifiModel{" + ssid + ", " + sign + "}";
    }
}
