/*
 * Implements ScaleTorreDeviceModeChangeCallBack.ICallBack with two empty callbacks, so a subclass
 * overrides only the one it needs.
 */
package com.calvedex.lefu.lefu_sdk.callback;

import com.vallelia.fatscale.callback.ScaleTorreDeviceModeChangeCallBack;

public class BaseScaleTorreDeviceModeChangeCallBackImp implements ScaleTorreDeviceModeChangeCallBack.ICallBack {
    @Override
    public void onGetHeartRateStateCallBack(int deviceId, int state) {

    }

    @Override
    public void onGetImpendanceCallBack(int state, int value) {

    }
}
