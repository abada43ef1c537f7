/*
 * Implements every ScaleDeviceSetInfoCallback.ICallBack method with an empty body. The reset,
 * language and light value-change, success and failure callbacks all do nothing, so a subclass
 * overrides only the outcomes it reacts to.
 */
package com.calvedex.lefu.lefu_sdk.callback;

import com.vallelia.fatscale.callback.ScaleDeviceSetInfoCallback;

public class BaseScaleDeviceSetInfoCallbackImp implements ScaleDeviceSetInfoCallback.ICallBack {
    @Override
    public void monitorResetStateSuccess() {
    }

    @Override
    public void monitorLanguageValueChange(int languageValue) {
    }

    @Override
    public void monitorLightValueChange(int lightValue) {
    }

    @Override
    public void monitorLightReviseSuccess() {
    }

    @Override
    public void monitorLanguageReviseSuccess() {
    }

    @Override
    public void monitorLightReviseFail() {
    }

    @Override
    public void monitorResetStateFail() {
    }

    @Override
    public void monitorLanguageReviseFail() {
    }
}
