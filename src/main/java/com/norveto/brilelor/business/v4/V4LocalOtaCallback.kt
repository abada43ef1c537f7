/*
 * Turns the result of the local OTA send into an OTA state event: success starts the update,
 * anything else fails it.
 */
package com.norveto.brilelor.business.v4

import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ota.OnOTAStateListener
import com.norveto.brilelor.vo.BrileLorSendState

class V4LocalOtaCallback(private val otaStateListener: OnOTAStateListener?) :
    PPBleSendResultCallBack {
    override fun onResult(scaleSendState: BrileLorSendState?) {
        otaStateListener?.let {
            if (scaleSendState == BrileLorSendState.PP_SEND_SUCCESS) {
                it.onStartUpdate()
            } else {
                // Every failing state, null included, is reported with code 0, so listeners cannot
                // tell them apart.
                it.onUpdateFail(0)
            }
        }
    }
}
