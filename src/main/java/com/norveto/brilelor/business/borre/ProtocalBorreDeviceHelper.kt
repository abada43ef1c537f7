/*
 * Decodes hex-string replies from a Borre scale on top of the Torre helper. History sync splits
 * the data into one member id and fixed-width records, each handed to historyItem. F1 replies
 * about the RGB display go to modeChangeInterface, and all other F1 types fall through to super.
 * When a user list ends, the accumulated stringBuffer is parsed into PPUserModel objects, the
 * delegate is told, and then userInfoInterface receives the list.
 */
package com.norveto.brilelor.business.borre

import android.text.TextUtils
import com.norveto.brilelor.business.ble.BrileLorHelper
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.torre.TorreConfig
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.util.ByteUtil
import applog.AppLogWarner
import logwriter.AppLogWriter

class ProtocalBorreDeviceHelper : TorreDeviceHelper() {

    var TAG = "Borre "

    /**
     * The value is null whenever BorreDelegate.getInstanceBorre() is not a BorreDelegate, so every
     * delegate call is null-safe.
     */
    override val delegate: BorreDelegate?
        get() = BorreDelegate.getInstanceBorre() as? BorreDelegate

    /**
     * Layout: member id hex (userIdMormalLen bytes, two chars each), then records of 96 chars for
     * calcute-8 devices or 40 chars otherwise. A trailing partial record is dropped by integer
     * division: 200 record chars give 2 records at 96 but 5 at 40.
     */
    override fun onUserHistorySync(historyData: String) {
        if (TextUtils.isEmpty(historyData)) {
            AppLogWriter.write(TAG, " syncHistory item historyData is null")
            return
        }
        val isCalcute8 = BrileLorHelper.isCalcute8(deviceModel?.deviceCalcuteType?.type)
        if (isCalcute8) {
            TripleLogger.logDebug(TAG, " syncHistory item historyData = ", historyData)
            // Precondition: historyData must hold at least userIdlen characters for the substring
            // below.
            val userIdlen =  TorreConfig.userIdMormalLen * 2
            val hisDataLen = historyData.length - userIdlen
            val memberIdHex = historyData.substring(0, userIdlen)
            Logger.d("$TAG syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("$TAG syncHistory item memberId = $memberId")
            val myCount = hisDataLen / 96
            if (myCount > 0) {
                for (i in 0 until  myCount) {
                    val hisHex = historyData.substring(userIdlen + i * (96) , userIdlen  + (i + 1) * (96))
                    historyItem(memberId, hisHex)
                }
            }
        } else {
            TripleLogger.logDebug(TAG, " syncHistory item historyData = ", historyData)
            val userIdlen =  TorreConfig.userIdMormalLen * 2
            val hisDataLen = historyData.length - userIdlen
            val memberIdHex = historyData.substring(0, userIdlen)
            Logger.d("$TAG syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("$TAG syncHistory item memberId = $memberId")
            val myCount = hisDataLen / 40
            if (myCount > 0) {
                for (i in 0 until  myCount) {
                    val hisHex = historyData.substring(userIdlen + i * (40) , userIdlen  + (i + 1) * (40))
                    historyItem(memberId, hisHex)
                }
            }
        }
    }

    /**
     * The first two hex chars are the command type. Types 39 and 45 are handled here and return
     * early; any other type is delegated to the base helper.
     */
    override fun protocoDataF1(reciveData: String) {
        var varReciveData = reciveData
        val type = StringSliceUtil.substringChecked(varReciveData, "reciveData", 0, 2, "this as java.lang.String\u2026ing(startIndex, endIndex)")

        if (type == "39") {
            //设置rgb屏的返回数据是 f1 39 00 00  就是成功
            val modeHex = varReciveData.substring(4, 6)
            // Status byte at chars 4..6 is mapped as 00 -> 0 (set ok), 01 -> 1 (set failed), and
            // anything else is logged as a read and also reported as 0.
            val result = if (modeHex == "00") {
                Logger.d("$TAG rgbBack 设置RGB显示模式：设置成功")
                0
            } else if (modeHex == "01") {
                AppLogWarner.warn(TAG, " rgbBack 设置RGB显示模式：设置失败")
                1
            } else {
                Logger.d("$TAG rgbBack 设置RGB显示模式：获取成功")
                0
            }
            modeChangeInterface?.setRGBCallBack(result)
            return
        } else if (type == "45") {
            // Type 45 layout: mode byte, state byte, then three 3-byte hex fields passed on
            // unparsed in the order g, r, b.
            var modeValue = HexRangeParser.hexRangeToTen(reciveData, 4, 6, "this as java.lang.String\u2026ing(startIndex, endIndex)")
            var stateValue = HexRangeParser.hexRangeToTen(reciveData, 6, 8, "this as java.lang.String\u2026ing(startIndex, endIndex)")
            var varg = reciveData.substring(8, 14)
            var varr = reciveData.substring(14, 20)
            var varb = reciveData.substring(20, 26)
            modeChangeInterface?.getRGBModeCallBack(modeValue, stateValue, varg, varr, varb)
            return
        } else {
            super.protocoDataF1(reciveData)
        }
        return
    }

    /**
     * The whole buffer is parsed first; userListConfirmEnd runs before the list reaches the
     * callback.
     */
    override fun reciveUserInfoListEnd() {
        val reciveStr = stringBuffer.toString()
        val settingModelArray = ArrayList<PPUserModel>()
        borreDealWithMemberIdAndUserId(reciveStr, settingModelArray)
        delegate?.userListConfirmEnd()
        userInfoInterface?.getUserListByUserModelSuccess(settingModelArray)
    }

    /**
     * Each block has a 128-char user id, a 1-byte member count, and count records of 142 chars (71
     * bytes). After a block, the method recurses on the rest, so concatenated blocks all land in
     * settingModelArray. It stops when 130 chars or fewer remain.
     */
    fun borreDealWithMemberIdAndUserId(
        reciveStr: String,
        settingModelArray: MutableList<PPUserModel>
    ) {
        if (reciveStr.length <= 130) {
            return
        }
        var memberIdHex = reciveStr.substring(0, 128)
        var memberId = ByteUtil.hexStringToString(memberIdHex)
        var numberOfMembers = HexRangeParser.hexRangeToTen(reciveStr, 128, 130, "this as java.lang.String\u2026ing(startIndex, endIndex)")
        var remainingStr = reciveStr.substring(130)
        for (i in 0 until numberOfMembers) {
            var userModelBuilder = PPUserModel.Builder()
            userModelBuilder.setUserID(memberId)
            // A truncated record ends parsing entirely, including any later blocks, but models
            // already added are kept.
            if (remainingStr.length < (i + 1) * 142) {
                return
            }
            var memberInfoHex = remainingStr.substring(
                0 + i * 142,
                0 + (i + 1) * 142
            )
            Logger.d("borreDealWithMemberIdAndUserId memberInfoHex:$memberInfoHex")
            var memberId2Hex = memberInfoHex.substring(0, 128)
            userModelBuilder.setMemberId(ByteUtil.hexStringToString(memberId2Hex))
            var ageStr = memberInfoHex.substring(128, 130)
            userModelBuilder.setAge(ByteUtil.hexToTen(ageStr))
            var sexStr = memberInfoHex.substring(130, 132)
            userModelBuilder.setSex(
                UserUtil.getEnumSexType(
                    ByteUtil.hexToTen(sexStr)
                )
            )
            // Height is two bytes little-endian, so the high byte (134..136) is put first. For
            // example, "A000" becomes "00A0", which is 160.
            var heifht = memberInfoHex.substring(134, 136)
            heifht = heifht + memberInfoHex.substring(
                132,
                134
            )
            userModelBuilder.setHeight(ByteUtil.hexToTen(heifht))
            var athleteModeStr = memberInfoHex.substring(136, 138)
            var athleteMode = ByteUtil.hexToTen(athleteModeStr) == 1
            userModelBuilder.setAthleteMode(athleteMode)
            // Weight is a little-endian value in hundredths of a kilogram. For example, "6C1B"
            // becomes "1B6C", which is 7020, or 70.2 kg.
            var weightKg = memberInfoHex.substring(140, 142)
            weightKg = weightKg + memberInfoHex.substring(
                138,
                140
            )
            userModelBuilder.setWeightKg(ByteUtil.hexToTen(weightKg) / 100.0)
            var model = userModelBuilder.build()
            settingModelArray.add(model)
        }
        // Skip this block's header and all its records to reach the next block.
        remainingStr = reciveStr.substring(numberOfMembers * 142 + 130)
        borreDealWithMemberIdAndUserId(remainingStr, settingModelArray)
        println(settingModelArray)
    }


    /**
     * Only writes a log entry; back is never called and nothing is sent.
     */
    fun startMeasure(back: PPBleSendResultCallBack?) {
        AppLogWriter.write(TAG, " startMeasure 启动测量")
    }

    companion object {
        /**
         * The default lazy mode is synchronized, so all callers share one instance created on
         * first use.
         */
        private val instance1 by lazy { ProtocalBorreDeviceHelper() }

        fun getInstance(): ProtocalBorreDeviceHelper {
            return instance1
        }
    }
}
