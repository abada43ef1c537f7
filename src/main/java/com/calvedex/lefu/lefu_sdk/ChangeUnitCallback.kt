/*
 * Waits for the scale's report on a unit send and ignores reports for other send types. On the
 * first unit report it detaches and gives the caller a numeric status.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.callback.ScaleBleSendResultCallBack
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.enums.IDOSendStateTypeEnum
import com.vallelia.fatscale.model.ScaleSendState

class ChangeUnitCallback(private val callback: (Result<Long>) -> Unit) : ScaleBleSendResultCallBack.ICallBack {

    override fun onResult(type: IDOSendStateTypeEnum?, state: ScaleSendState?) {
        // Reports for other send types arrive on the same listener; they pass through and leave it
        // registered.
        if (type == IDOSendStateTypeEnum.UNIT) {
            ScaleBLEManager.unregisterScaleBleSendResultCallBack(this)
            // 0 when the unit was sent successfully, 1 otherwise
            callback(Result.success(if (state == ScaleSendState.SEND_SUCCESS) 0L else 1L))
        }
    }
}
