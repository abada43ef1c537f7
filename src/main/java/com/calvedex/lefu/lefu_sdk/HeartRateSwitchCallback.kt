/*
 * Completes a heart‑rate switch request: a type 1 report unregisters the listener and returns the
 * state widened to Long inside a success Result, and other types such as the type 2 state query
 * are ignored.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleTorreDeviceModeChangeCallBackImp

internal class HeartRateSwitchCallback(
    private val callback: (Result<Long>) -> Unit
) : BaseScaleTorreDeviceModeChangeCallBackImp() {

    override fun onGetHeartRateStateCallBack(type: Int, state: Int) {
        super.onGetHeartRateStateCallBack(type, state)
        when (type) {
            1 -> { // 开启/关闭心率
                LogTool.e("LFScaleHostApiImpl", "openHeartRateSwitch, state = $state")
                ScaleBLEManager.unregisterScaleTorreDeviceModeChangeCallBack(this)

                callback(Result.success(state.toLong()))
            }
        }
    }
}
