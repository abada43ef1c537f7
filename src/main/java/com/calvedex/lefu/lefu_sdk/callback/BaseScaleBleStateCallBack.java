/*
 * Implements every ScaleBleStateCallBack.ICallBack method with an empty body, so an instance
 * ignores all Bluetooth switch, work-state and MTU notifications, and a subclass needs to override
 * only the methods it uses.
 */
package com.calvedex.lefu.lefu_sdk.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.callback.ScaleBleStateCallBack;
import com.vallelia.fatscale.enums.IDOBleSwitchState;
import com.vallelia.fatscale.enums.IDOBleWorkState;

public class BaseScaleBleStateCallBack implements ScaleBleStateCallBack.ICallBack {
    @Override
    public void monitorBluetoothSwitchState(IDOBleSwitchState bleSwitchState) {

    }

    @Override
    public void monitorBluetoothWorkState(IDOBleWorkState bleWorkState, ScaleDevice scaleDevice) {

    }

    @Override
    public void monitorMtuChange(ScaleDevice scaleDevice) {

    }
}
