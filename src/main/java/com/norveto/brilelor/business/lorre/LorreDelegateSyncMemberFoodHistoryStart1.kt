/*
 * Maps a send result to a food-history failure: anything but PP_SEND_SUCCESS, null included, is
 * logged and reported via monitorHistoryFail.
 */
package com.norveto.brilelor.business.lorre

import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.vo.BrileLorSendState

internal class LorreDelegateSyncMemberFoodHistoryStart1(private val foodHistoryDataInterface: PPFoodHistoryDataInterface?) : PPBleSendResultCallBack {
    override fun onResult(sendState: BrileLorSendState?) {
        // Nothing happens on success; a null listener means the failure is only logged.
        if (sendState != BrileLorSendState.PP_SEND_SUCCESS) {
            Logger.d("syncUserFoodHistory 确认同步历史数据失败")
            foodHistoryDataInterface?.monitorHistoryFail()
        }
    }
}
