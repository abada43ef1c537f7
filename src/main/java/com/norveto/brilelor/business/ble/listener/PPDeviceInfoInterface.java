/*
 * Told of what was read from a scale: its device information, battery, light intensity and clock.
 * Every method does nothing until overridden.
 */
package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;

public abstract class PPDeviceInfoInterface {
    public void readDeviceInfoComplete(PPDeviceModel deviceModel) {
    }

    public void readDevicePower(int power, int powerLevel) {
    }

    public void onLightIntensityChange(int intensity) {
    }

    public void getDeviceTime(String time) {
    }
}
