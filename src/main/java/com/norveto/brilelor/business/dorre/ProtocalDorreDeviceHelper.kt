/*
 * Turns hex-string payloads received from a Dorre-protocol device into app models, building on the
 * buffering and callbacks inherited from TorreDeviceHelper. User-list payloads are walked block by
 * block into PPUserModel lists that go to userInfoInterface. History payloads, taken from the
 * inherited stringBuffer or passed in, are cut into fixed-width items. historyItem turns each item
 * into a PPBodyBaseModel sent to historyDataInterface. One shared instance is handed out through
 * getInstance.
 */
package com.norveto.brilelor.business.dorre

import android.text.TextUtils
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.business.torre.TorreConfig
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.util.ByteUtil
import brilelor.data.DataDispatcher

/**
 * Description :Dorre的协议相关
 */
class ProtocalDorreDeviceHelper : TorreDeviceHelper() {

    companion object {
        /**
         * Built on the first getInstance call; Kotlin's default lazy mode synchronizes that first
         * creation, so later calls return the same object.
         */
        private val instance1: ProtocalDorreDeviceHelper by lazy { ProtocalDorreDeviceHelper() }
        fun getInstance(): ProtocalDorreDeviceHelper {
            return instance1
        }
    }

    /**
     * Each block is a 128-char userID, a 2-char record count, then that many 152-char records (76
     * bytes: 64 memberID bytes, then single-byte fields and two swapped 2-byte fields). Bytes
     * 72–75 of a record are not read. Parsing recurses over following blocks until 130 chars or
     * fewer remain; anything of that length is ignored.
     */
    fun dorreDealWithMemberIdAndUserId(reciveStr: String, settingModelArray: MutableList<PPUserModel>) {
        if (reciveStr.length <= 130) {
            return
        }
        val userID =
            ByteUtil.hexStringToString(reciveStr.substring(0, 128))
        val memberIDNum = ByteUtil.hexToTen(reciveStr.substring(128, 130))
        val restStr = reciveStr.substring(130)
        for (i in 0 until memberIDNum) {
            val userModel = PPUserModel.Builder()
            userModel.setUserID(userID)
            //计算memberID
            if (restStr.length < (i + 1) * 2 * (64 + 12)) {
                return
            }
            val userInfoStr = restStr.substring(i * 2 * (64 + 12), (i + 1) * 2 * (64 + 12))
            val memberID =
                ByteUtil.hexStringToString(userInfoStr.substring(0, 64 * 2))
            userModel.setMemberId(memberID)

            userModel.PIndex =
                ByteUtil.hexToTen(userInfoStr.substring(64 * 2, 65 * 2))
            //年龄
            val age =
                ByteUtil.hexToTen(userInfoStr.substring(65 * 2, 66 * 2))
            userModel.setAge(age)
            //性别
            val sex = ByteUtil.hexToTen(userInfoStr.substring(66 * 2, 67 * 2))
            userModel.setSex(UserUtil.getEnumSexType(sex))
            //身高
            val height = ByteUtil.hexToTen(
                userInfoStr.substring(68 * 2, 69 * 2) + userInfoStr.substring(67 * 2, 68 * 2)
            )
            userModel.setHeight(height)
            //是否是运动员
            val isAthleteMode = ByteUtil.hexToTen(userInfoStr.substring(69 * 2, 70 * 2))
            userModel.setAthleteMode(isAthleteMode == 1)
            //体重
            val targetWeight = ByteUtil.hexToTen(
                userInfoStr.substring(71 * 2, 72 * 2) + userInfoStr.substring(70 * 2, 71 * 2)
            )
            userModel.setWeightKg(targetWeight / 100.0)
            val userModel1 = userModel.build()
            settingModelArray.add(userModel1)
        }
        // Skips the 130-char header plus every record. For example, 2 records give 130 + 2 × 152 =
        // 434. The loop only reaches here when all records fit, so this offset never exceeds the
        // string length.
        val index64To65 = (64 + 1) * 2 + memberIDNum * 2 * (64 + 12)
        val restStr2 = reciveStr.substring(index64To65)
        dorreDealWithMemberIdAndUserId(restStr2, settingModelArray)
        println(settingModelArray)
    }

    //--------------------------------------历史部分-----------------------------
    /*记录一次历史数据
     */
    override fun historyItem(memberID: String?, itemStrHex: String) {
        // Item layout in hex chars: 0–8 time, 8–10 PIndex, 10–12 age, 12–14 sex, 14–18
        // little-endian height, 18–20 athlete flag, 20–24 weight, 24–26 heart rate, 26–28
        // impedance flag, 28–36 impedance.
        Logger.d("syncHistory item Hex = $itemStrHex")
        val timeHex = itemStrHex.substring(0, 8)
        // Items timestamped before DataDispatcher.minValidClock are dropped without any callback.
        if (TorreConfig.getTimeL(timeHex) < DataDispatcher.minValidClock) return
        val item_measure_time = TorreConfig.getTime(timeHex)
        val item_method = ByteUtil.hexToTen(itemStrHex.substring(8, 10))
        val item_age = ByteUtil.hexToTen(itemStrHex.substring(10, 12))
        val item_sex = ByteUtil.hexToTen(itemStrHex.substring(12, 14))
        val item_heightHex = ByteUtil.hexToTen(ByteUtil.hexToLittleEndianMode(itemStrHex.substring(14, 18)))
        val item_testcategory = ByteUtil.hexToTen(itemStrHex.substring(18, 20))
        val item_weight = TorreConfig.getWeightKgInt(itemStrHex.substring(20, 24))
        val item_heartrate = TorreConfig.getHeartRate(itemStrHex.substring(24, 26))
        var item_impedance = 0
        // Impedance is read only when the flag is "01" and the item holds at least 36 chars. A
        // 32-char item therefore keeps impedance 0.
        if (itemStrHex.substring(26, 28) == "01" && itemStrHex.length >= 36) {
            item_impedance = TorreConfig.getImpedance(itemStrHex.substring(28, 36))
            if (deviceModel != null && deviceModel?.deviceCalcuteType?.type == BrileLorDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeDirect.type) {
                // For the direct calculation type the value is scaled down by 10, with integer
                // division, so 5234 becomes 523.
                item_impedance /= 10
            }
        }

        //用户信息
        val userModel: PPUserModel? = delegate?.getSyncHistoryUserModel()
        // If the delegate returns no user model, these safe calls do nothing and bodyModel gets a
        // null userModel.
        userModel?.memberID = memberID
        userModel?.PIndex = item_method
        userModel?.age = item_age
        userModel?.userHeight = item_heightHex
        userModel?.sex = UserUtil.getEnumSexType(item_sex)
        userModel?.isAthleteMode = item_testcategory == 1

        // 身体模型
        val bodyModel = PPBodyBaseModel()
        bodyModel.weight = item_weight
        bodyModel.impedance = item_impedance.toLong()
        bodyModel.deviceModel = deviceModel
        bodyModel.userModel = userModel
        bodyModel.heartRate = item_heartrate
        bodyModel.footLen = 0
        bodyModel.isHeartRating = false
        historyDataInterface?.monitorHistoryData(bodyModel, item_measure_time)

    }

    override fun onAllHistorySync() {
        // 解析出所有用户历史数据
        val historyData: String = stringBuffer.toString()
        if (!TextUtils.isEmpty(historyData)) {
            clearStringBuffer()
            Logger.d("syncHistory item historyData = $historyData")
            val memberIDIndex: Int = TorreConfig.memberIdMormalLen * 2
            // Integer division drops a partial trailing item. For example, a prefix plus 80 chars
            // gives 2 items, and the last 8 chars are ignored.
            val itemNum: Int = (historyData.length - memberIDIndex) / 36
            // memberIdHex
            val memberIdHex = historyData.substring(0, memberIDIndex)
            Logger.d("syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("syncHistory item memberId = $memberId")
            if (itemNum > 0){
                for (j in 0 until itemNum) {
                    val itemStrHex = historyData.substring(memberIDIndex + j * 36, memberIDIndex + (j + 1) * 36)
                    historyItem(memberId, itemStrHex)
                }
            }
        }
    }

    override fun onReceiveHistory04() {
        // Signals sync end to the delegate before parsing, and whether or not historyDataInterface
        // is set.
        delegate?.sendSyncHistoryEnd()
        if (historyDataInterface != null) {
            if (stringBuffer != null) {
                val historyData: String = stringBuffer.toString()
                // On short data the fail callback fires and monitorHistoryEnd is not called.
                if (historyData.length < 26) {
                    Logger.d("数据长度不足26个字符")
                    historyDataInterface?.monitorHistoryFail()
                    return
                }
                var itemStrHex: String
                val itemLen: Int
                val resistanceFlag = historyData.substring(24, 26)
                // Item width is chosen once, from chars 24–26 of the whole buffer, and applies to
                // every item. A value starting with "03" (case-insensitive) gives 16-byte
                // (32-char) items; anything else gives 18-byte (36-char) items.
                if (resistanceFlag.startsWith("03", true)) {
                    Logger.d("阻抗类型是直流")
                    itemLen = 16
                } else {
                    Logger.d("阻抗类型不是直流")
                    itemLen = 18
                }

                // No member prefix here. For example, 100 chars with 36-char items give 2 items,
                // and the remaining 28 are ignored.
                val itemNum = historyData.length / (2 * itemLen)
                if (itemNum > 0){
                    for (j in 0 until itemNum) {
                        itemStrHex = historyData.substring(
                            j * 2 * itemLen, (j + 1) * 2 * itemLen
                        )

                        Logger.d("syncHistory item Hex = $itemStrHex")
                        // No member ID is known for these items, so an empty string is passed.
                        historyItem("", itemStrHex)
                    }
                }
            }
            historyDataInterface?.monitorHistoryEnd(deviceModel)
        }
    }

    override fun onUserHistorySync(historyData: String) {
        if (!TextUtils.isEmpty(historyData)) {
            Logger.d("syncHistory item historyData = $historyData")
            // Same item walk as onAllHistorySync, but on the given string and with a prefix sized
            // by userIdMormalLen instead of memberIdMormalLen.
            val memberIDIndex: Int = TorreConfig.userIdMormalLen * 2
            val itemNum: Int =  (historyData.length - memberIDIndex) / 36
            // memberIdHex
            var memberIdHex = historyData.substring(0, memberIDIndex)
            Logger.d("syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("syncHistory item memberId = $memberId")
            if (itemNum > 0) {
                for (j in 0 until itemNum) {
                    val itemStrHex =
                        historyData.substring(memberIDIndex + j * 36, memberIDIndex + (j + 1) * 36)
                    historyItem(memberId, itemStrHex)
                }
            }

        } else {
            Logger.d("syncHistory item historyData is null")
        }
    }


    override fun protocoDataF1(reciveData: String) {
        val  type= reciveData.substring(0,2)
        // Only type "46" is handled here: chars 4–6 and 6–8 go to the edit-state callback, and
        // chars 2–4 are skipped. Every other type goes to the parent.
        if(type == "46"){//设备用户信息修改结果
            val userId = reciveData.substring(4, 6)
            Logger.d( "userInfoEditState 设备用户信息修改标识："+ userId)
            modeChangeInterface?.let {
                it.userInfoEditStateCallBack(ByteUtil.hexToTen(userId), ByteUtil.hexToTen(reciveData.substring(6, 8)))
            }
        }else{
            super.protocoDataF1(reciveData)
        }
    }

    /**
     * 接收用户信息列表完毕 执行
     */
    override fun reciveUserInfoListEnd() {
        // The buffer is read but not cleared here.
        val reciveStr = stringBuffer.toString()
        val settingModelArray = mutableListOf<PPUserModel>()
        dorreDealWithMemberIdAndUserId(reciveStr, settingModelArray)
        // The delegate hears that the list is done before the parsed list reaches
        // userInfoInterface.
        this.delegate?.userListConfirmEnd()
        userInfoInterface?.getUserListByUserModelSuccess(settingModelArray)
    }

}
