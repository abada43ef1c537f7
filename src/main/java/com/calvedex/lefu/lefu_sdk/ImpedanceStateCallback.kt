/*
 * Same one‑shot pattern for impedance: only a type 2 report unregisters this listener and passes
 * the raw state through, while other types fall through the when and keep it waiting.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleTorreDeviceModeChangeCallBackImp

internal class ImpedanceStateCallback(
    private val callback: (Int) -> Unit
) : BaseScaleTorreDeviceModeChangeCallBackImp() {

    override fun onGetImpendanceCallBack(type: Int, state: Int) {
        super.onGetImpendanceCallBack(type, state)

        when (type) {
            2 -> { // 获取阻抗的开关的状态
                LogTool.e("LFScaleHostApiImpl", "getImpedanceState, state = $state")
                ScaleBLEManager.unregisterScaleTorreDeviceModeChangeCallBack(this)

                callback(state)
            }
        }
    }
}
