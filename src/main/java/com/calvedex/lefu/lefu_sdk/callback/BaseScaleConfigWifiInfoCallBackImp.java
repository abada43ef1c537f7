/*
 * Implements every ScaleConfigWifiInfoCallBack.ICallBack method with an empty body. The WiFi list
 * success and error-code results, the per-device password, SN and SSID callbacks, the failure
 * state, and the server IP and domain successes all do nothing here. A subclass overrides only the
 * ones it handles, and the rest stay silent.
 */
package com.calvedex.lefu.lefu_sdk.callback;

import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.callback.ScaleConfigWifiInfoCallBack;
import com.vallelia.fatscale.enums.IDOConfigWifiAppleStateMenu;
import com.vallelia.fatscale.model.ScaleWifiModel;

import java.util.List;

public class BaseScaleConfigWifiInfoCallBackImp implements ScaleConfigWifiInfoCallBack.ICallBack {

    @Override
    public void monitorWiFiListSuccess(List<ScaleWifiModel> list) {

    }

    @Override
    public void monitorWiFiListFail(Integer errorCode) {

    }

    @Override
    public void monitorConfigPassword(String password, ScaleDevice scaleDevice) {

    }

    @Override
    public void monitorConfigSn(String sn, ScaleDevice scaleDevice) {

    }

    @Override
    public void monitorConfigSsid(String ssid, ScaleDevice scaleDevice) {

    }

    @Override
    public void monitorConfigFail(IDOConfigWifiAppleStateMenu state) {

    }

    @Override
    public void monitorModifyServerIpSuccess() {

    }

    @Override
    public void monitorModifyServerDomainSuccess() {

    }
}
