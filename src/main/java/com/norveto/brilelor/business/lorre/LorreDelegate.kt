/*
 * The link to a Lorre nutrition scale: the Korre scale's commands (KorreDelegate) under the
 * Lorre names, its replies read by ProtocalLorreDeviceHelper.
 */
package com.norveto.brilelor.business.lorre

import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.business.korre.KorreDelegate
import com.norveto.brilelor.vo.PPKorreUserModel

/**
 * Adds nothing to the Korre frames: the time and unit calls pass straight on, and member food
 * history sends the same 24 frame with user and member id, only with its own send callback.
 */
class LorreDelegate : KorreDelegate() {

    companion object {
        private val instance: LorreDelegate by lazy(LorreDelegateFactory)

        fun getInstanceLorre(): LorreDelegate = instance
    }

    /**
     * Runs from TorreDelegate's constructor, so the Lorre helper is in place and owned by this
     * delegate before any frame is sent.
     */
    override fun initDeviceHelper() {
        setProtocalTorreDeviceHelper(ProtocalLorreDeviceHelper.getInstance())
    }

    fun syncTimeLorre(millis: Long, timeZone: Int, callBack: PPBleSendResultCallBack?) {
        syncTimeKorre(millis, timeZone, callBack)
    }

    fun syncUnitLorre(unitType: PPUnitType, callBack: PPBleSendResultCallBack?) {
        syncUnitKorre(unitType, callBack)
    }

    /**
     * The whole user's history (syncUserFoodHistoryStart) still uses the Korre callback.
     */
    override fun syncMemberFoodHistoryStart(userModel: PPKorreUserModel, foodHistoryDataInterface: PPFoodHistoryDataInterface?) {
        syncMemberFoodHistory(userModel, LorreDelegateSyncMemberFoodHistoryStart1(foodHistoryDataInterface))
    }
}
