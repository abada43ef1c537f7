/*
 * The link to a nutrition scale (Korre; the Lorre and Morre scales build on it): the Torre family's
 * channels and frames (TorreDelegate) with the food scale's commands on F2. The scale answers each
 * with the command and a status (00 done), unless said otherwise; replies are read by
 * ProtocalKorreDeviceHelper.
 *   01 time: UTC seconds LE4 and the time-zone offset (hours, signed byte)
 *   02 unit: code of foodscale.FoodScaleUnitTable (not answered)
 *   17 zero the scale (not answered) · 18 food management: 01 start, 00 end (not answered)
 *   19 the food list: answered with a transfer of foods as KorreHelper.getSyncFoodInfo writes them
 *   1A a food, 1C the nutrients of the food on the scale: transfers of KorreHelper.getSyncFoodInfo
 *   1D delete a food: its number + 1 (00: every food) · 1E save the food on the scale (not answered)
 *   20 the food users: answered with a transfer of users as KorreHelper.getSyncFoodUserInfoHex writes them
 *   21 confirm the current user: KorreHelper.getUseridHex · 22 a user: transfer of getSyncFoodUserInfoHex
 *   23 delete a user: KorreHelper.getDeleteSendUseridHex (without a member id: all the user's members)
 *   24 food history: the ids (member id zero: the whole user's); answered with a transfer of records
 *      (time LE4 (s), weight LE2 (0.1 g), unit code, sign: 01 at or above zero, 00 below)
 * A transfer to the scale goes as in TorreDelegate: announced, sent when the scale accepts it, ended.
 */
package com.norveto.brilelor.business.korre

import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.business.torre.TorreDelegate
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.vo.PPKorreFoodInfo
import com.norveto.brilelor.vo.PPKorreUserModel
import foodscale.FoodScaleUnitTable

open class KorreDelegate : TorreDelegate() {

    companion object {
        const val CMD_ZERO = "17"
        const val CMD_FOOD_MANAGER = "18"
        const val CMD_FOOD_LIST = "19"
        const val CMD_FOOD_INFO = "1A"
        const val CMD_FOOD_NUTRIENT = "1C"
        const val CMD_DELETE_FOOD = "1D"
        const val CMD_SAVE_FOOD = "1E"
        const val CMD_FOOD_USER_LIST = "20"
        const val CMD_CONFIRM_FOOD_USER = "21"
        const val CMD_FOOD_USER = "22"
        const val CMD_DELETE_FOOD_USER = "23"
        const val CMD_FOOD_HISTORY = "24"

        private val instance: KorreDelegate by lazy(KorreDelegateFactory)

        fun getInstanceKorre(): KorreDelegate = instance
    }

    /** What waits for the scale to accept a transfer, by command. */
    private val pending = HashMap<String, String>()

    override fun initDeviceHelper() {
        setProtocalTorreDeviceHelper(ProtocalKorreDeviceHelper.getInstance())
    }

    private fun korreHelper() = protocalTorreDeviceHelper as? ProtocalKorreDeviceHelper

    fun syncTimeKorre(millis: Long, timeZone: Int, callBack: PPBleSendResultCallBack?) {
        val seconds = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(millis / 1000, 8))
        sendDataToF2(frame(CMD_TIME, seconds + ByteUtil.longToHexAndSpecLen((timeZone and 0xFF).toLong(), 2)), callBack)
    }

    fun syncUnitKorre(unitType: PPUnitType, callBack: PPBleSendResultCallBack?) {
        val code = FoodScaleUnitTable.units.indexOf(unitType).takeIf { it >= 0 } ?: FoodScaleUnitTable.units.indexOf(PPUnitType.PPUnitG)
        sendDataToF2(frame(CMD_UNIT, ByteUtil.decimal2Hex(code)), callBack)
    }

    fun toZero() {
        sendDataToF2(frame(CMD_ZERO, ""))
    }

    fun startFoodManager(callBack: PPBleSendResultCallBack? = null) {
        sendDataToF2(frame(CMD_FOOD_MANAGER, "01"), callBack)
    }

    fun endFoodManager(callBack: PPBleSendResultCallBack? = null) {
        sendDataToF2(frame(CMD_FOOD_MANAGER, "00"), callBack)
    }

    fun getFoodListStart() {
        sendDataToF2(frame(CMD_FOOD_LIST, ""))
    }

    fun syncFoodInfoStart(foodInfo: PPKorreFoodInfo) {
        announce(CMD_FOOD_INFO, KorreHelper.getSyncFoodInfo(foodInfo))
    }

    fun syncFoodNutrientStart(foodInfo: PPKorreFoodInfo) {
        announce(CMD_FOOD_NUTRIENT, KorreHelper.getSyncFoodInfo(foodInfo))
    }

    fun deleteFood(number: Int) {
        sendDataToF2(frame(CMD_DELETE_FOOD, ByteUtil.decimal2Hex(number + 1)))
    }

    fun deleteAllFood() {
        sendDataToF2(frame(CMD_DELETE_FOOD, "00"))
    }

    fun currentFoodSave() {
        sendDataToF2(frame(CMD_SAVE_FOOD, ""))
    }

    fun getFoodUserListStart() {
        sendDataToF2(frame(CMD_FOOD_USER_LIST, ""))
    }

    fun currentFoodUserinfoStart(userModel: PPKorreUserModel) {
        sendDataToF2(frame(CMD_CONFIRM_FOOD_USER, KorreHelper.getUseridHex(userModel.userID, userModel.memberID)))
    }

    fun syncFoodUserInfoStart(userModel: PPKorreUserModel) {
        announce(CMD_FOOD_USER, KorreHelper.getSyncFoodUserInfoHex(userModel))
    }

    fun deleteFoodUserInfoStart(userModel: PPKorreUserModel) {
        korreHelper()?.deletingFoodUser(userModel)
        sendDataToF2(frame(CMD_DELETE_FOOD_USER, KorreHelper.getDeleteSendUseridHex(userModel.userID, userModel.memberID)))
    }

    fun deleteAllFoodUserInfo(userModel: PPKorreUserModel) {
        korreHelper()?.deletingFoodUser(userModel)
        sendDataToF2(frame(CMD_DELETE_FOOD_USER, KorreHelper.getDeleteSendUseridHex(userModel.userID, null)))
    }

    fun syncUserFoodHistoryStart(userModel: PPKorreUserModel, foodHistoryDataInterface: PPFoodHistoryDataInterface?) {
        sendDataToF2(frame(CMD_FOOD_HISTORY, KorreHelper.getUseridHex(userModel.userID, null)),
            KorreDelegateSyncUserFoodHistoryStart1(foodHistoryDataInterface))
    }

    open fun syncMemberFoodHistoryStart(userModel: PPKorreUserModel, foodHistoryDataInterface: PPFoodHistoryDataInterface?) {
        syncMemberFoodHistory(userModel, KorreDelegateSyncMemberFoodHistoryStart1(foodHistoryDataInterface))
    }

    protected fun syncMemberFoodHistory(userModel: PPKorreUserModel, callBack: PPBleSendResultCallBack) {
        sendDataToF2(frame(CMD_FOOD_HISTORY, KorreHelper.getUseridHex(userModel.userID, userModel.memberID)), callBack)
    }

    private fun announce(command: String, hex: String) {
        pending[command] = hex
        sendDataToF2(startFrame(command, hex.length / 2))
    }

    /** The scale accepted the transfer of command: it goes out; a failed send is the request's failure. */
    fun sendPending(command: String) {
        val hex = pending.remove(command) ?: return
        sendTransfer(command, hex) { korreHelper()?.transferFailed(command) }
    }
}
