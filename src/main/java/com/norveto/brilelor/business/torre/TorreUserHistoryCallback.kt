/*
 * Send-result callback for user history that tells the history listener only when the send does
 * not succeed.
 */
package com.norveto.brilelor.business.torre

import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.vo.BrileLorSendState

internal class TorreUserHistoryCallback(private val historyDataInterface: PPHistoryDataInterface?) : PPBleSendResultCallBack {
    override fun onResult(sendState: BrileLorSendState?) {
        // A null state also counts as failure; without a listener nothing is reported.
        if (sendState != BrileLorSendState.PP_SEND_SUCCESS) historyDataInterface?.monitorHistoryFail()
    }
}
