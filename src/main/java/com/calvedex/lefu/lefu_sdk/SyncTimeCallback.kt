/*
 * Listens for send results and finishes a time‑sync request when the TIME result arrives,
 * unregistering and reporting a numeric status; results for other send types are ignored, so the
 * listener stays registered.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.callback.ScaleBleSendResultCallBack
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.enums.IDOSendStateTypeEnum
import com.vallelia.fatscale.log.LogTool
import com.vallelia.fatscale.model.ScaleSendState

internal class SyncTimeCallback(
    private val callback: (Result<Long>) -> Unit
) : ScaleBleSendResultCallBack(), ScaleBleSendResultCallBack.ICallBack {
    
    override fun onResult(sendType: IDOSendStateTypeEnum?, state: ScaleSendState?) {
        when (sendType) {
            IDOSendStateTypeEnum.TIME -> {
                LogTool.e("LFScaleHostApiImpl", "syncTime result: $state")
                ScaleBLEManager.unregisterScaleBleSendResultCallBack(this)

                // Success maps to 0 and any other state to its enum ordinal, so ordinal 3 gives 3;
                // a null state also gives 0, the same as success.
                val value = when (state) {
                    ScaleSendState.SEND_SUCCESS -> 0L
                    else -> state?.ordinal?.toLong() ?: 0L
                }
                
                callback(Result.success(value))
            }
            else -> {

            }
        }
    }
}
