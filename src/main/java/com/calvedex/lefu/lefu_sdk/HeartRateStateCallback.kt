/*
 * Waits for a heart‑rate report of type 2 and hands its raw state to the caller once,
 * unregistering first; reports of any other type are ignored and leave the listener registered.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleTorreDeviceModeChangeCallBackImp

internal class HeartRateStateCallback(
    private val callback: (Int) -> Unit
) : BaseScaleTorreDeviceModeChangeCallBackImp() {

    override fun onGetHeartRateStateCallBack(type: Int, state: Int) {
        super.onGetHeartRateStateCallBack(type, state)
        when (type) {
            2 -> { // 获取心率开关状态
                LogTool.e("LFScaleHostApiImpl", "getHeartRateState, state = $state")
                ScaleBLEManager.unregisterScaleTorreDeviceModeChangeCallBack(this)
                
                callback(state)
            }
            else -> {}
        }
    }
}
