/*
 * Reacts to a send result: a state other than PP_SEND_SUCCESS, null included, is logged and passed
 * on as monitorHistoryFail.
 */
package com.norveto.brilelor.business.korre

import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.vo.BrileLorSendState

internal class KorreDelegateSyncUserFoodHistoryStart1(private val foodHistoryDataInterface: PPFoodHistoryDataInterface?) : PPBleSendResultCallBack {
    override fun onResult(sendState: BrileLorSendState?) {
        // A null sendState fails this check, so it is treated as a failure; a null listener leaves
        // only the log line.
        if (sendState != BrileLorSendState.PP_SEND_SUCCESS) {
            Logger.d("syncUserFoodHistory 确认同步历史数据失败")
            foodHistoryDataInterface?.monitorHistoryFail()
        }
    }
}
