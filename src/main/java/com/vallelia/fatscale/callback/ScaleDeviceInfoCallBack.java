/*
 * Forwards device-info events to registered ScaleDeviceInfoCallBack.ICallBack listeners on the
 * main thread through CallBackManage.runOnUIThread. The events are a completed info read with its
 * ScaleDevice, a power reading in one of two forms, and a light intensity value.
 */
package com.vallelia.fatscale.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;

public class ScaleDeviceInfoCallBack {
    public static void readDeviceInfoComplete(ScaleDevice btDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceInfoCallBack()) {
                    iCallBack.readDeviceInfoComplete(btDevice);
                }
            }
        });
    }
    /**
     * Overloaded with the two-int form below, and Java picks the target by argument count. Callers
     * choose either the single value or the gear and stage, and each reaches only its matching
     * interface method.
     */
    public static void readDevicePower(int devicePower){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceInfoCallBack()) {
                    iCallBack.readDevicePower(devicePower);
                }
            }
        });
    }
    public static void readDevicePower(int gear, int stage){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceInfoCallBack()) {
                    iCallBack.readDevicePower(gear, stage);
                }
            }
        });
    }
    public static void onLightIntensityChange(int lightIntensity){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleDeviceInfoCallBack()) {
                    iCallBack.onLightIntensityChange(lightIntensity);
                }
            }
        });
    }
    /**
     * Both readDevicePower overloads are abstract, so an implementer must handle both even if its
     * scale reports only one form.
     */
    public interface ICallBack{
        void readDeviceInfoComplete(ScaleDevice btDevice);
        void readDevicePower(int devicePower);
        void readDevicePower(int gear, int stage);
        void onLightIntensityChange(int lightIntensity);
    }
}
