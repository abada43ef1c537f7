/*
 * Gathers a scale's stored Wi‑Fi SSID and password, which arrive as separate events in either
 * order, into one reply. The caller's shared Ref cells hold each half; null marks a half not yet
 * received, and the event that fills the second half unregisters the listener and completes.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.bluetooth.device.ScaleDevice
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleConfigWifiInfoCallBackImp
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFWifiInfoModel
import kotlin.jvm.internal.Ref

internal class QueryWifiConfigCallback(
    private val ssid: Ref.ObjectRef<String>,
    private val callback: (Result<LFWifiInfoModel?>) -> Unit,
    private val pwd: Ref.ObjectRef<String>) : BaseScaleConfigWifiInfoCallBackImp() {

    override fun monitorConfigPassword(s: String?, device: ScaleDevice?) {
        super.monitorConfigPassword(s, device)
        LogTool.e("LFScaleHostApiImpl", "monitorConfigPassword: $s")
        // Null becomes "", so the password still counts as received.
        pwd.element = s ?: ""

        if (ssid.element != null) {
            ScaleBLEManager.unregisterScaleConfigWifiInfoCallBack(this)

            callback(Result.success(LFWifiInfoModel(
                ssid = ssid.element,
                password = pwd.element
            )))
        }
    }

    override fun monitorConfigSsid(s: String?, device: ScaleDevice?) {
        super.monitorConfigSsid(s, device)
        LogTool.e("LFScaleHostApiImpl", "monitorConfigSsid: $s")
        ssid.element = s ?: ""

        // An empty or null SSID ends the request at once with an empty model, without waiting for
        // the password.
        if (s.isNullOrEmpty()) {
            ScaleBLEManager.unregisterScaleConfigWifiInfoCallBack(this)

            callback(Result.success(LFWifiInfoModel()))
        } else if (pwd.element != null) {
            ScaleBLEManager.unregisterScaleConfigWifiInfoCallBack(this)

            callback(Result.success(LFWifiInfoModel(
                ssid = ssid.element,
                password = pwd.element
            )))

        }
    }
}
