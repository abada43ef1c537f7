/*
 * Turns a send result into a food-history failure signal: anything except PP_SEND_SUCCESS,
 * including null, is logged and reported through monitorHistoryFail.
 */
package com.norveto.brilelor.business.korre

import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.vo.BrileLorSendState

internal class KorreDelegateSyncMemberFoodHistoryStart1(private val foodHistoryDataInterface: PPFoodHistoryDataInterface?) : PPBleSendResultCallBack {
    override fun onResult(sendState: BrileLorSendState?) {
        // Success needs no action here; with a null listener, a failure is only logged.
        if (sendState != BrileLorSendState.PP_SEND_SUCCESS) {
            Logger.d("syncUserFoodHistory 确认同步历史数据失败")
            foodHistoryDataInterface?.monitorHistoryFail()
        }
    }
}
