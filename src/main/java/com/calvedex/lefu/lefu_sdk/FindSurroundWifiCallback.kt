/*
 * Bridges the scale SDK's Wi‑Fi scan outcome into a one‑shot reply: whichever of the failure or
 * success hooks fires unregisters this listener first, so each instance answers a single request
 * with LFWifiInfoModel entries.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.vallelia.fatscale.model.ScaleWifiModel
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleConfigWifiInfoCallBackImp
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFWifiInfoModel

/// 扫描附近wifi信息的监听回调
internal class FindSurroundWifiCallback(
    private val callback: (Result<List<LFWifiInfoModel>?>) -> Unit,
) : BaseScaleConfigWifiInfoCallBackImp() {

    /**
     * The error code is not passed on; the caller just gets success(null).
     */
    override fun monitorWiFiListFail(code: Int?) {
        super.monitorWiFiListFail(code)
        ScaleBLEManager.unregisterScaleConfigWifiInfoCallBack(this)
        LogTool.p("LFScaleHostApiImpl", "monitorWiFiListFail ")
        callback(Result.success(null))
    }

    override fun monitorWiFiListSuccess(list: List<ScaleWifiModel>?) {
        super.monitorWiFiListSuccess(list)
        ScaleBLEManager.unregisterScaleConfigWifiInfoCallBack(this)
        LogTool.p("LFScaleHostApiImpl", "monitorWiFiListSuccess $list")
        // A null scan list stays null; each entry keeps its ssid and widens sign from Int to Long.
        val result = list?.map {
            LFWifiInfoModel(
                ssid = it.ssid,
                signal = it.sign.toLong()
            )
        }
        callback(Result.success(result))
    }
}
