/*
 * Completes an impedance switch request the same way: only a type 1 impedance report removes the
 * listener and yields the state as a Long success, so a type 2 query report does not consume it.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleTorreDeviceModeChangeCallBackImp

internal class ImpedanceSwitchCallback(
    private val callback: (Result<Long>) -> Unit
) : BaseScaleTorreDeviceModeChangeCallBackImp() {

    override fun onGetImpendanceCallBack(type: Int, state: Int) {
        super.onGetImpendanceCallBack(type, state)
        when (type) {
            1 -> { // 开启/关闭阻抗
                LogTool.e("LFScaleHostApiImpl", "openImpedanceSwitch, state = $state")
                ScaleBLEManager.unregisterScaleTorreDeviceModeChangeCallBack(this)

                callback(Result.success(state.toLong()))
            }
        }
    }
}
