/*
 * Listens for heart-rate state reports. On the first report with type 1 it detaches and gives that
 * report's state to the caller.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleTorreDeviceModeChangeCallBackImp

class CloseHeartRateSwitchCallback(private val callback: (Result<Long>) -> Unit) :
    BaseScaleTorreDeviceModeChangeCallBackImp() {

    override fun onGetHeartRateStateCallBack(type: Int, state: Int) {
        super.onGetHeartRateStateCallBack(type, state)
        // Reports of any other type leave the listener registered, so it keeps waiting. The state
        // Int is widened to Long unchanged, so 0 becomes 0L.
        if (type == 1) {
            LogTool.e("LFScaleHostApiImpl", "closeHeartRateSwitch, state = $state")
            ScaleBLEManager.unregisterScaleTorreDeviceModeChangeCallBack(this)
            callback(Result.success(state.toLong()))
        }
    }
}
