/*
 * Told how the scale took a setting: factory reset, language, light and the Wi-Fi icon.
 */
package com.norveto.brilelor.business.ble.listener;

import java.util.List;

public interface PPDeviceSetInfoInterface {
    void monitorResetStateSuccess();

    void monitorResetStateFail();

    void monitorLanguageReviseSuccess();

    void monitorLanguageReviseFail();

    void monitorLanguageValueChange(int languageValue);

    void monitorLightReviseSuccess();

    void monitorLightReviseFail();

    void monitorLightValueChange(int lightValue);

    void monitorSetWifiIconState(boolean setState);

    void monitorGetWifiIconState(boolean iconState);

    void monitorLanguageList(List<Integer> languageList);
}
