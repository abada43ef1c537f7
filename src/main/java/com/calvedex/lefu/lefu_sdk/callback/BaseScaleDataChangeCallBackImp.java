/*
 * Implements every ScaleDataChangeCallBack.ICallBack method with an empty body. This covers the
 * locked, in-process and failed body readings, plus the overweight, history, impedance and
 * shutdown notices. An instance drops them all, so a subclass overrides just what it needs.
 */
package com.calvedex.lefu.lefu_sdk.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.callback.ScaleDataChangeCallBack;
import com.vallelia.fatscale.model.ScaleBodyBaseModel;

public class BaseScaleDataChangeCallBackImp implements ScaleDataChangeCallBack.ICallBack {
    @Override
    public void monitorLockData(ScaleBodyBaseModel model, ScaleDevice handler) {
    }

    @Override
    public void monitorOverWeight() {
    }

    @Override
    public void monitorProcessData(ScaleBodyBaseModel model, ScaleDevice handler) {
    }

    @Override
    public void monitorDataFail(ScaleBodyBaseModel model, ScaleDevice handler) {
    }

    @Override
    public void onHistoryDataChange() {
    }

    @Override
    public void onImpedanceFatting() {
    }

    @Override
    public void onDeviceShutdown() {
    }
}
