/*
 * Implements ScaleDeviceInfoCallBack.ICallBack with empty bodies, including both readDevicePower
 * overloads. A subclass that overrides one overload still leaves the other as a no-op.
 */
package com.calvedex.lefu.lefu_sdk.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.callback.ScaleDeviceInfoCallBack;

public class BaseScaleDeviceInfoCallBackImp implements ScaleDeviceInfoCallBack.ICallBack {
    @Override
    public void readDeviceInfoComplete(ScaleDevice handler) {

    }

    @Override
    public void readDevicePower(int power, int volt) {

    }

    @Override
    public void readDevicePower(int power) {

    }

    @Override
    public void onLightIntensityChange(int intensity) {

    }
}
