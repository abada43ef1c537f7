/*
 * Follows the same one-shot pattern for impedance reports: the first report with type 1
 * unregisters the listener and passes its state to the caller as a Long.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleTorreDeviceModeChangeCallBackImp

class CloseImpedanceSwitchCallback(private val callback: (Result<Long>) -> Unit) :
    BaseScaleTorreDeviceModeChangeCallBackImp() {

    override fun onGetImpendanceCallBack(type: Int, state: Int) {
        super.onGetImpendanceCallBack(type, state)
        // Any other type is ignored, and the listener stays attached until a type 1 report
        // arrives.
        if (type == 1) {
            LogTool.e("LFScaleHostApiImpl", "closeImpedanceSwitch, state = $state")
            ScaleBLEManager.unregisterScaleTorreDeviceModeChangeCallBack(this)
            callback(Result.success(state.toLong()))
        }
    }
}
