/*
 * Follows a Wi-Fi configuration exchange with the scale. It answers the caller on either the
 * failure report or the serial number report. SSID and password reports are only logged and keep
 * the listener registered. Each answering path unregisters before calling back, so later reports
 * are not sent to this listener.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.bluetooth.device.ScaleDevice
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.enums.IDOConfigWifiAppleStateMenu
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleConfigWifiInfoCallBackImp
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFNetworkConfigResult

class ConfigWifiCallback(private val callback: (Result<LFNetworkConfigResult>) -> Unit): BaseScaleConfigWifiInfoCallBackImp() {

    override fun monitorConfigFail(menu: IDOConfigWifiAppleStateMenu?) {
        super.monitorConfigFail(menu)
        ScaleBLEManager.unregisterScaleConfigWifiInfoCallBack(this)
        LogTool.e("LFScaleHostApiImpl", "monitorConfigFail: $menu")
        // The flag is true only when the reported state equals CONFIG_STATE_SUCCESS, and a null
        // menu gives false.
        val result = LFNetworkConfigResult(menu == IDOConfigWifiAppleStateMenu.CONFIG_STATE_SUCCESS)
        callback(Result.success(result))
    }

    override fun monitorConfigPassword(
        s: String?,
        device: ScaleDevice?
    ) {
        super.monitorConfigPassword(s, device)
        // This report does not end the exchange, so the listener stays registered.
        LogTool.e("LFScaleHostApiImpl", "monitorConfigPassword: $s")

    }

    override fun monitorConfigSn(
        s: String?,
        device: ScaleDevice?
    ) {
        super.monitorConfigSn(s, device)
        ScaleBLEManager.unregisterScaleConfigWifiInfoCallBack(this)
        LogTool.e("LFScaleHostApiImpl", "monitorConfigSn: $s")
        // A serial number report counts as success. s may be null and is passed on as is.
        val result = LFNetworkConfigResult(true, s)
        callback(Result.success(result))
    }

    override fun monitorConfigSsid(
        s: String?,
        device: ScaleDevice?
    ) {
        super.monitorConfigSsid(s, device)
        LogTool.e("LFScaleHostApiImpl", "monitorConfigSsid: $s")
    }
}
