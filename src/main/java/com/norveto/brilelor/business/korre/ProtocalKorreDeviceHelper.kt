/*
 * Reads what a nutrition scale (Korre, and the Lorre and Morre scales built on it) answers to the
 * food commands of KorreDelegate and tells the listeners the managers set: the time sync
 * (PPCommonInterface), foods (PPFoodInfoInterface), food users (PPFoodUserInfoInterface and the
 * user listener) and food history (PPFoodHistoryDataInterface). Everything else goes the Torre way.
 */
package com.norveto.brilelor.business.korre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.business.ble.listener.PPFoodInfoInterface
import com.norveto.brilelor.business.ble.listener.PPFoodUserInfoInterface
import com.norveto.brilelor.business.torre.TorreDelegate
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.business.torre.listener.PPCommonInterface
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.vo.LFFoodScaleGeneral
import com.norveto.brilelor.vo.PPKorreFoodInfo
import com.norveto.brilelor.vo.PPKorreUserModel

open class ProtocalKorreDeviceHelper : TorreDeviceHelper() {

    companion object {
        /** A food as the scale lists it: number, app id, weight, ten nutrients (bytes). */
        const val FOOD_SIZE = 1 + 20 + 11 * 4
        /** A user as the scale lists it: user and member id, target and current intake, a flag (bytes). */
        const val FOOD_USER_SIZE = 64 + 64 + 4 + 4 + 1
        /** A food history record (bytes). */
        const val FOOD_RECORD_SIZE = 8

        private val instance1: ProtocalKorreDeviceHelper by lazy(ProtocalKorreDeviceHelperFactory)

        fun getInstance(): ProtocalKorreDeviceHelper = instance1
    }

    @JvmField
    var commonInterface: PPCommonInterface? = null
    @JvmField
    var foodInfoInterface: PPFoodInfoInterface? = null
    @JvmField
    var foodUserInfoInterface: PPFoodUserInfoInterface? = null
    @JvmField
    var foodHistoryDataInterface: PPFoodHistoryDataInterface? = null

    fun setCommonInterface(commonInterface: PPCommonInterface?) {
        this.commonInterface = commonInterface
    }

    fun setFoodInfoInterface(foodInfoInterface: PPFoodInfoInterface?) {
        this.foodInfoInterface = foodInfoInterface
    }

    fun setFoodUserInfoInterface(foodUserInfoInterface: PPFoodUserInfoInterface?) {
        this.foodUserInfoInterface = foodUserInfoInterface
    }

    fun setFoodHistoryDataInterface(foodHistoryDataInterface: PPFoodHistoryDataInterface?) {
        this.foodHistoryDataInterface = foodHistoryDataInterface
    }

    /** The food user a delete request is about, for its answer. */
    fun deletingFoodUser(userModel: PPKorreUserModel) {
        deletingUser = PPUserModel().also {
            it.userID = userModel.userID
            it.memberID = userModel.memberID
        }
    }

    /** A transfer to the scale could not be sent: its request failed. */
    fun transferFailed(command: String) {
        onReply(command, "0201")
    }

    override fun onReply(command: String, payload: String) {
        val ok = status(payload) == 0
        // A transfer's answers: "01 <status>" accepts or refuses it, "02 <status>" tells how it went.
        val started = payload.startsWith(TorreDelegate.PHASE_START)
        val done = payload.length >= 4 && status(payload.substring(2)) == 0
        when (command) {
            TorreDelegate.CMD_TIME -> commonInterface?.onResult(ok)
            KorreDelegate.CMD_FOOD_LIST -> foodInfoInterface?.getFoodListFail()
            KorreDelegate.CMD_FOOD_INFO, KorreDelegate.CMD_FOOD_NUTRIENT ->
                if (started && done) (delegate as? KorreDelegate)?.sendPending(command)
                else if (done) foodInfoInterface?.syncFoodInfoSuccess() else foodInfoInterface?.syncFoodInfoFail()
            KorreDelegate.CMD_DELETE_FOOD -> if (ok) foodInfoInterface?.deleteFoodSuccess() else foodInfoInterface?.deleteFoodFail()
            KorreDelegate.CMD_FOOD_USER_LIST -> foodUserInfoInterface?.getFoodUserListFail()
            KorreDelegate.CMD_CONFIRM_FOOD_USER ->
                if (ok) userInfoInterface?.confirmCurrentUserInfoSuccess() else userInfoInterface?.confirmCurrentUserInfoFail()
            KorreDelegate.CMD_FOOD_USER ->
                if (started && done) (delegate as? KorreDelegate)?.sendPending(command)
                else if (done) userInfoInterface?.syncUserInfoSuccess() else userInfoInterface?.syncUserInfoFail()
            KorreDelegate.CMD_DELETE_FOOD_USER ->
                if (ok) userInfoInterface?.deleteUserInfoSuccess(deletingUser) else userInfoInterface?.deleteUserInfoFail(deletingUser)
            KorreDelegate.CMD_FOOD_HISTORY -> foodHistoryDataInterface?.monitorHistoryFail()
            else -> super.onReply(command, payload)
        }
    }

    override fun onTransferEnd(command: String, data: String) {
        when (command) {
            KorreDelegate.CMD_FOOD_LIST -> foodInfoInterface?.getFoodListSuccess(records(data, FOOD_SIZE).map { food(it) })
            KorreDelegate.CMD_FOOD_USER_LIST -> foodUserInfoInterface?.getFoodUserListSuccess(records(data, FOOD_USER_SIZE).map { foodUser(it) })
            KorreDelegate.CMD_FOOD_HISTORY -> {
                for (record in records(data, FOOD_RECORD_SIZE)) {
                    val reading = LFFoodScaleGeneral()
                    reading.lfWeightKg = KorreHelper.getWeightKgInt(record.substring(8, 12)) / 10.0
                    reading.unit = KorreHelper.getPpUnitType(record) ?: PPUnitType.PPUnitG
                    reading.thanZero = ByteUtil.hexToTen(record.substring(14, 16))
                    foodHistoryDataInterface?.monitorHistoryData(reading, KorreHelper.getTime(record.substring(0, 8)))
                }
                foodHistoryDataInterface?.monitorHistoryEnd(deviceModel)
            }
            else -> super.onTransferEnd(command, data)
        }
    }

    private fun records(data: String, size: Int) = (0 until data.length / (size * 2)).map { data.substring(it * size * 2, (it + 1) * size * 2) }

    private fun le4(hex: String) = ByteUtil.hexToTenL(ByteUtil.hexToLittleEndianMode(hex))

    /** A food as getSyncFoodInfo wrote it: the nutrients are per foodWeight (100) of the food. */
    private fun food(hex: String): PPKorreFoodInfo {
        val values = (0 until 10).map { le4(hex.substring(50 + it * 8, 58 + it * 8)) / 100.0 }
        Logger.d("Korre food $hex")
        return PPKorreFoodInfo(
            ByteUtil.hexToTen(hex.substring(0, 2)) - 1, ByteUtil.hexStringToString(hex.substring(2, 42)),
            le4(hex.substring(42, 50)).toDouble(), values[0], values[1], values[2], values[3], values[4],
            values[5], values[6], values[7], values[8], values[9]
        )
    }

    private fun foodUser(hex: String) = PPKorreUserModel(
        ByteUtil.hexStringToString(hex.substring(0, 128)), ByteUtil.hexStringToString(hex.substring(128, 256)),
        le4(hex.substring(256, 264)).toInt(), le4(hex.substring(264, 272)).toInt()
    )
}
