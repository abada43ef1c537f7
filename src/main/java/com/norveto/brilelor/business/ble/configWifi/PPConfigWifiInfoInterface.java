/*
 * Told of the scale's Wi-Fi: its stored network (SSID, password), the serial it answers when
 * provisioning works, the networks around it, failures and server changes.
 */
package com.norveto.brilelor.business.ble.configWifi;

import com.dornenex.ppbase.PPDeviceModel;
import com.norveto.brilelor.vo.PPWifiModel;

import java.util.List;

public interface PPConfigWifiInfoInterface {
    void getDeviceDomainSuccess(String domain);

    void monitorConfigSsid(String ssid, PPDeviceModel deviceModel);

    void monitorConfigSn(String sn, PPDeviceModel deviceModel);

    void monitorConfigPassword(String password, PPDeviceModel deviceModel);

    void monitorWiFiListSuccess(List<PPWifiModel> wifiModelList);

    void monitorWiFiListFail(Integer code);

    void monitorConfigFail(PPConfigWifiAppleStateMenu menu);

    void monitorModifyServerDomainSuccess();

    void monitorModifyServerIpSuccess();
}
