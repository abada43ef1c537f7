/*
 * Sends Bluetooth switch changes, work-state changes and MTU changes to every registered
 * ScaleBleStateCallBack.ICallBack on the main thread. Each static method wraps its call in a
 * Runnable given to CallBackManage.runOnUIThread, and the Runnable fetches a copy of the listener
 * list when it runs.
 */
package com.vallelia.fatscale.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.enums.IDOBleSwitchState;
import com.vallelia.fatscale.enums.IDOBleWorkState;

public class ScaleBleStateCallBack {
    public static void monitorBluetoothSwitchState(IDOBleSwitchState idoBleSwitchState){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleBleStateCallBackList()) {
                    iCallBack.monitorBluetoothSwitchState(idoBleSwitchState);
                }
            }
        });
    }

    /**
     * The same ScaleDevice object reaches every listener, so a listener that changes its fields
     * alters what later listeners see.
     */
    public static void monitorBluetoothWorkState(IDOBleWorkState idoBleWorkState, ScaleDevice scaleDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleBleStateCallBackList()) {
                    iCallBack.monitorBluetoothWorkState(idoBleWorkState, scaleDevice);
                }
            }
        });
    }

    public static void monitorMtuChange(ScaleDevice scaleDevice){
        CallBackManage.getManager().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (ICallBack iCallBack : CallBackManage.getManager().getScaleBleStateCallBackList()) {
                    iCallBack.monitorMtuChange(scaleDevice);
                }
            }
        });
    }

    /**
     * Implementers must handle all three events, because none of them has a default method.
     */
    public interface ICallBack{
        void monitorBluetoothSwitchState(IDOBleSwitchState idoBleSwitchState);
        void monitorBluetoothWorkState(IDOBleWorkState idoBleWorkState, ScaleDevice scaleDevice);
        void monitorMtuChange(ScaleDevice scaleDevice);
    }
}
