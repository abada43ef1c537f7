/*
 * Turns the result of the user OTA send into an OTA state event: success starts the update,
 * anything else fails it.
 */
package com.norveto.brilelor.business.v4

import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ota.OnOTAStateListener
import com.norveto.brilelor.vo.BrileLorSendState

class V4UserOtaCallback(private val otaStateListener: OnOTAStateListener?) :
    PPBleSendResultCallBack {
    override fun onResult(state: BrileLorSendState?) {
        otaStateListener?.let {
            if (state == BrileLorSendState.PP_SEND_SUCCESS) {
                it.onStartUpdate()
            } else {
                // Every non-success state, null included, maps to failure code 0.
                it.onUpdateFail(0)
            }
        }
    }
}
