/*
 * Send-result callback for tourist history that tells the history listener only when the send does
 * not succeed.
 */
package com.norveto.brilelor.business.torre

import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.vo.BrileLorSendState

internal class TorreTouristHistoryCallback(private val historyDataInterface: PPHistoryDataInterface?) : PPBleSendResultCallBack {
    override fun onResult(sendState: BrileLorSendState?) {
        // A null state also counts as failure; a null listener drops the notice silently.
        if (sendState != BrileLorSendState.PP_SEND_SUCCESS) historyDataInterface?.monitorHistoryFail()
    }
}
