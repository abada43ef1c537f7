/*
 * Decodes hex-string replies from a scale for RGB light settings and user history sync, on top of
 * TorreDeviceHelper's own handling. protocoDataF1 picks a branch by the first two hex characters,
 * reports RGB results through modeChangeInterface when one is set, and passes every other code to
 * the superclass. onUserHistorySync splits a history payload into a hex-encoded user id prefix
 * followed by fixed-width records, and hands each record to historyItem with that id. Callers
 * reach one shared instance through getInstance.
 */
package com.norveto.brilelor.business.forre

import android.text.TextUtils
import com.norveto.brilelor.business.ble.BrileLorHelper
import com.dornenex.ppbase.util.Logger
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.borre.HexRangeParser
import com.norveto.brilelor.business.borre.TripleLogger
import com.norveto.brilelor.business.torre.TorreConfig
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.util.ByteUtil
import applog.AppLogWarner
import logwriter.AppLogWriter

class ProtocalForreDeviceHelper : TorreDeviceHelper() {

    /**
     * Prefix put on every log line written by this class.
     */
    var TAG = "Forre "

    override fun protocoDataF1(reciveData: String) {
        // Only the first two characters decide the branch, and unmatched codes go to the
        // superclass handler, so a code handled here takes precedence over it.
        when (reciveData.substring(0, 2)) {
            "39" ->{
                // rgb
                var result = 0
                // Characters 4–6 hold the status byte. "01" reports result 1, while "00" and any
                // other value report 0, so an unknown status counts as success.
                reciveData.substring(4, 6).let {
                    when (it) {
                        "00"->{ Logger.d("$TAG rgbBack 设置RGB显示模式：设置成功") }
                        "01"->{ AppLogWarner.warn(TAG, " rgbBack 设置RGB显示模式：设置失败"); result = 1 }
                        else->{ Logger.d("$TAG rgbBack 设置RGB显示模式：获取成功") }
                    }
                }
                modeChangeInterface?.setRGBCallBack(result)
            }
            "45"->{
                //查询RGB模式结果
                val firstValue = HexRangeParser.hexRangeToTen(reciveData, 4, 6, "this as java.lang.String\u2026ing(startIndex, endIndex)")
                val secondValue = HexRangeParser.hexRangeToTen(reciveData, 6, 8, "this as java.lang.String\u2026ing(startIndex, endIndex)")
                // Two values are parsed from characters 4–6 and 6–8. The three colors are kept as
                // raw 6-character hex strings at offsets 8, 14 and 20, so the reply needs at least
                // 26 characters or substring throws.
                val firstColor = reciveData.substring(8, 14)
                val secondColor = reciveData.substring(14, 20)
                val thirdColor = reciveData.substring(20, 26)
                modeChangeInterface?.getRGBModeCallBack(firstValue,
                    secondValue,
                    firstColor,
                    secondColor,
                    thirdColor)
            }
            else ->{
                super.protocoDataF1(reciveData)
            }
        }
    }

    override fun onUserHistorySync(historyData: String) {
        if (!TextUtils.isEmpty(historyData)) {
            val isCalcute8 = BrileLorHelper.isCalcute8(deviceModel?.deviceCalcuteType?.type);
            // each history record is 96 hex chars on calcute8 devices, 40 otherwise
            if (isCalcute8) {
                TripleLogger.logDebug(
                    TAG, " syncHistory item historyData = ", historyData
                )
                // The user id takes userIdMormalLen bytes, which is twice that many hex characters
                // at the start. A payload shorter than that makes the substring throw.
                val userIdLen = TorreConfig.userIdMormalLen * 2
                val dataLen: Int = historyData.length - userIdLen
                val substring: String = historyData.substring(0, userIdLen)
                //去userID
                Logger.d("$TAG syncHistory item memberIdHex = $substring")
                val userId = ByteUtil.hexStringToString(substring)
                Logger.d("$TAG syncHistory item memberId = $userId")
                // Integer division drops a trailing partial record. With 200 data characters, r is
                // 2 and the last 8 characters are never read.
                val r = dataLen / 96 // 用户历史数据
                if (r > 0) {
                    for (i in 0 until r) {
                        val item: String = historyData.substring(
                            userIdLen + i * 96,
                            userIdLen + (i + 1) * 96
                        )
                        historyItem(userId, item)
                    }
                }
            }else{
                TripleLogger.logDebug(
                    TAG, " syncHistory item historyData = ", historyData
                )
                val userIdLen = TorreConfig.userIdMormalLen * 2
                val dataLen: Int = historyData.length - userIdLen
                val substring: String = historyData.substring(0, userIdLen)
                //去userID
                Logger.d("$TAG syncHistory item memberIdHex = $substring")
                val userId = ByteUtil.hexStringToString(substring)
                Logger.d("$TAG syncHistory item memberId = $userId")
                // The same split uses 40-character records, so 200 data characters give exactly 5
                // records.
                val r = dataLen / 40 // 用户历史数据
                if (r > 0) {
                    for (i in 0 until r) {
                        val item: String = historyData.substring(
                            userIdLen + i * 40,
                            userIdLen + (i + 1) * 40
                        )
                        historyItem(userId, item)
                    }
                }
            }
        } else {
            // An empty payload is only logged, and no record reaches historyItem.
            AppLogWriter.write(TAG, " syncHistory item historyData is null")
        }
    }

    /**
     * Only writes a log entry; the callback is not invoked.
     */
    fun startMeasure(back: PPBleSendResultCallBack?) {
        AppLogWriter.write(TAG, " startMeasure 启动测量")
    }


    companion object {

        /**
         * Created on the first getInstance call. Kotlin's default lazy mode synchronizes that
         * creation, so every caller gets the same object.
         */
        private val instance1 by lazy {
            ProtocalForreDeviceHelper()
        }

        fun getInstance(): ProtocalForreDeviceHelper {
            return instance1
        }
    }

}
