/*
 * Waits for a battery reading from the scale, then detaches and returns the reading to the caller
 * as a battery model.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleDeviceInfoCallBackImp
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBatteryInfoModel

class FetchDeviceBatteryInfoCallback(val callback: (Result<LFBatteryInfoModel>) -> Unit) :
    BaseScaleDeviceInfoCallBackImp() {

    override fun readDevicePower(i: Int) {
        LogTool.p("LFScaleHostApiImpl", "fetchDeviceBatteryInfo, $i")
        ScaleBLEManager.unregisterScaleDeviceInfoCallBack(this)
        // The Int reading is widened to Long unchanged, so 87 becomes 87L.
        callback(Result.success(LFBatteryInfoModel(i.toLong())))
    }
}
