/*
 * Converts between the scale's hex-string protocol and app values in both directions. Received
 * frames arrive as hex text and are cut at fixed character offsets, with multi-byte numbers read
 * low byte first, into heart rate, impedance, weight, time, unit and the two state bytes that
 * updateMeasureState spreads over a PPFoodScaleState. Outgoing payloads are built as concatenated
 * hex text: getUseridHex feeds getSyncFoodUserInfoHex, and getSyncFoodInfo turns each nutrient
 * into a per-weight ratio through calculateFoodWithValue before encoding it. The only shared state
 * is the public vars holding lengths and tags, which any caller may reassign, changing every
 * encoding that reads them.
 */
package com.norveto.brilelor.business.korre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPFoodScaleState
import com.dornenex.ppbase.vo.PPNutritionalScaleMode
import com.dornenex.ppbase.vo.BrileLorStateCaptureZeroType
import com.dornenex.ppbase.vo.BrileLorStateMeasureModeType
import com.dornenex.ppbase.vo.BrileLorStateMeasureResultType
import com.dornenex.ppbase.vo.BrileLorStatePowerType
import com.dornenex.ppbase.vo.BrileLorStateWeightType
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.torre.TorreDeviceManager
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.util.DateUtil
import com.norveto.brilelor.util.UnitUtil
import com.norveto.brilelor.vo.PPKorreFoodInfo
import com.norveto.brilelor.vo.PPKorreUserModel

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * A singleton with no per-call state; every method works only on its arguments, the public vars
 * below and defaults read from TorreDeviceManager.
 */
object KorreHelper {
    /** 预计一个包最大的有效数据是244字节. */
    var normalMtuLen = 244

    /**
     * Byte length of an id field; the id encoders double it to get a hex length of 128 characters
     * and apply it to member ids as well as user ids.
     */
    var userIdMormalLen = 64

    var memberIdMormalLen = 64

    //未知命令
    var SEND_TAG_NORMAL = -1

    //上传维护日志
    var SEND_TAG_LOG = 1

    //上传实时测量历史数据
    var SEND_TAG_HISTORY = 2

    //上传wifi列表
    var SEND_TAG_WIFI_LIST = 4

    //索引获取成功
    var SEND_TAG_INDEX_ACQUISITION = 6

    //查询用户列表
    var SEND_TAG_USER_LIST = 7

    //匹配用户
    var SEND_TAG_MATHCH_USER = 8

    //配置wifi
    var SEND_TAG_CONFIG_WIFI_INFO = 9

    //上传全部历史
    var SEND_TAG_ALL_HISTORY = 10

    //上传用户历史数据
    var SEND_TAG_USER_HISTORY = 11

    //SSID标签
    var CONFIG_WIFI_TAG_SSID = 1
    //密码标签
    var CONFIG_WIFI_TAG_PASSWORD = 2
    //域名ip标签
    var CONFIG_WIFI_TAG_DOMAIN = 3

    /**
     * 获取删除用户时发送的userid和memberid
     */
    fun getDeleteSendUseridHex(uid: String?, memberId: String?): String {
        var sendUid = ""
        // An absent or empty uid falls back to TorreDeviceManager.normalDeleteUId, the
        // delete-specific default, instead of being hex-encoded; a given uid is hex-encoded and
        // padded by autoPadZero to userIdMormalLen * 2 characters.
        sendUid = if (uid == null || uid.isEmpty()) {
            TorreDeviceManager.normalDeleteUId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen * 2)
        }
        var sendMemberId = ""
        sendMemberId = if (memberId == null || memberId.isEmpty()) {
            TorreDeviceManager.deleteNormalMemberId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2)
        }
        // The result is always the uid field directly followed by the member field, with no
        // separator, so the two can only be told apart by position.
        return String.format("%s%s", sendUid, sendMemberId)
    }

    /**
     * 获取发送的userid和memberid
     */
    fun getUseridHex(uid: String?, memberId: String?): String {
        var sendUid = ""
        // Same layout as getDeleteSendUseridHex, but both missing fields fall back to
        // TorreDeviceManager.normalMemberId, so an absent uid and an absent memberId produce
        // identical halves.
        sendUid = if (uid == null || uid.isEmpty()) {
            TorreDeviceManager.normalMemberId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen * 2)
        }
        var sendMemberId = ""
        sendMemberId = if (memberId == null || memberId.isEmpty()) {
            TorreDeviceManager.normalMemberId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2)
        }
        return String.format("%s%s", sendUid, sendMemberId)
    }

    /**
     * 获取心率数据
     */
    fun getHeartRate(heartRateHex: String): Int {
        // The values "00" and "FF" are reported as 0; the comparison is case-sensitive, so "ff" is
        // not caught here and goes on to hexToTen.
        if (heartRateHex == "00" || heartRateHex == "FF") {
            return 0
        }
        return Integer.valueOf(ByteUtil.hexToTen(heartRateHex).toInt())
    }

    fun getImpedance(reciveData: String): Int {
        // Takes the first four bytes (eight hex characters) of the input; shorter input makes
        // substring throw StringIndexOutOfBoundsException.
        val first = reciveData.substring(0, 2)
        val second = reciveData.substring(2, 4)
        val third = reciveData.substring(4, 6)
        val fourth = reciveData.substring(6, 8)
        // Reverses the byte order, so "10270000" becomes "00002710" before conversion: the field
        // arrives low byte first.
        val impedanceHex =
            String.format("%s%s%s%s", fourth, third, second, first)
        return Integer.valueOf(ByteUtil.hexToTen(impedanceHex).toInt())
    }

    fun getWeightKg(reciveData: String): Double {
        // Two bytes, low byte first: "D007" is rearranged to "07D0".
        val first = reciveData.substring(0, 2)
        val second = reciveData.substring(2, 4)
        val weightHex = String.format("%s%s", second, first)
        // The converted value counts hundredths of a kilogram, so a raw value of 2000 gives 20.0.
        return ByteUtil.hexToTen(weightHex) / 100.0
    }

    /**
     * 获取int类型的体重
     */
    fun getWeightKgInt(reciveData: String): Int {
        val first = reciveData.substring(0, 2)
        val second = reciveData.substring(2, 4)
        val weightHex = String.format("%s%s", second, first)
        // Same byte swap as getWeightKg but without dividing by 100, so the caller gets the raw
        // count of hundredths.
        return ByteUtil.hexToTen(weightHex).toInt()
    }

    fun getTimeL(hex: String): Long {
        val first = hex.substring(0, 2)
        val second = hex.substring(2, 4)
        val third = hex.substring(4, 6)
        val fourth = hex.substring(6, 8)
        // Four bytes, low byte first, reordered the same way as in getImpedance.
        val measureTimeHex =
            String.format("%s%s%s%s", fourth, third, second, first)
        // Multiplying by 1000 turns the raw seconds into milliseconds; a raw value of 60 gives
        // 60000.
        val millis = ByteUtil.hexToTenL(measureTimeHex) * 1000
        return millis
    }

    fun getTime(hex: String): String {
        val first = hex.substring(0, 2)
        val second = hex.substring(2, 4)
        val third = hex.substring(4, 6)
        val fourth = hex.substring(6, 8)
        val measureTimeHex =
            String.format("%s%s%s%s", fourth, third, second, first)
        val millis = ByteUtil.hexToTenL(measureTimeHex)
        val date = Date()
        // Date.time is milliseconds since the epoch, so the raw field is read as seconds since the
        // epoch before DateUtil.formatDatetime formats it.
        date.time = millis * 1000
        return DateUtil.formatDatetime(date)
    }

    /**
     * 获取MCU返回的测量单位
     */
    fun getPpUnitType(reciveData: String): PPUnitType? {
        // Characters 12 to 13 are the seventh byte of the frame; its value is mapped by
        // UnitUtil.unitKorre2PPUnit, and the nullable return type lets unmapped codes come back as
        // null.
        val unitHex = reciveData.substring(12, 14)
        return UnitUtil.unitKorre2PPUnit(ByteUtil.hexToByte(unitHex)[0].toInt())
    }

    /**
     * 用户名转为24位hex，含非字母数字字符时返回全0
     */
    private fun getUserNameHex(userName: String): String {
        // Matches any name with at least one character outside ASCII letters and digits; an empty
        // name does not match and ends up as 24 zeros through the padding below.
        if (userName.matches(Regex(".*[^a-zA-Z0-9].*"))) {
            Logger.v("syncUserInfo userName = " + userName + " contains invalid characters, return 24 zeros")
            return "000000000000000000000000"
        }

        val builder1 = StringBuilder()
        for (c in userName.toCharArray()) {
            // Each character becomes two hex digits of its code, so "Tom" gives "546F6D".
            builder1.append(String.format("%02X", c.code))
        }
        var nameHex = builder1.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$nameHex")
        // 24 hex digits are 12 bytes: longer names are cut to their first 12 characters and
        // shorter ones padded with '0' on the right, so "546F6D" becomes
        // "546F6D000000000000000000".
        if (nameHex.length > 24) {
            nameHex = nameHex.substring(0, 24)
        } else if (nameHex.length < 24) {
            nameHex = String.format("%-24s", nameHex).replace(' ', '0')
        }
        return nameHex
    }

    /**
     * 获取满副更新hex数据
     */
    fun getSyncFoodUserInfoHex(userModel: PPKorreUserModel?): String {
        // A null model yields an empty string rather than an exception, so callers must check for
        // "" before sending.
        if (userModel == null) {
            Logger.e("syncUserInfo userModel is null")
            return ""
        }
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        val userIdHex: String =
            getUseridHex(userModel.userID, userModel.memberID)

        Logger.v("syncUserInfo userIdHex = $userIdHex")
        // targetIntake is written as a four-byte field: decimal2Hex, left-padded to 8 hex
        // characters, then passed through hexToLittleEndianMode like the other numeric fields of
        // these payloads.
        val targetKcalHex: String =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(userModel.targetIntake),
                    8
                )
            )
        Logger.v("syncUserInfo targetKcalHex = $targetKcalHex")
        val currentKcalHex: String =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(userModel.currentIntake),
                    8
                )
            )
        Logger.v("syncUserInfo currentKcalHex = $currentKcalHex")
        var userDataHex = ""
        // Field order is ids, target intake, current intake, then a fixed trailing byte 01; with
        // two given ids this is 128 + 128 + 8 + 8 + 2 = 274 hex characters, logged as 137 bytes.
        userDataHex = userIdHex + targetKcalHex + currentKcalHex + "01"

        Logger.d("syncUserInfo 组装用户信息完成 len = " + userDataHex.length / 2 + "   userDataHex = "
                + userDataHex)
        return userDataHex
    }


    /**
     * 组装食物信息
     */
    fun getSyncFoodInfo(foodInfo: PPKorreFoodInfo): String {
        Logger.d("syncFoodInfo 组装食物信息")
        Logger.d("syncFoodInfo Food  = $foodInfo")
        // foodNo is sent one higher than stored, so a foodNo of 0 or null is sent as 1; this field
        // is not padded, so its length depends on the number.
        val foodIdHex: String = ByteUtil.decimal2Hex((foodInfo.foodNo ?: 0) + 1)
        Logger.v("syncFoodInfo foodIdHex = $foodIdHex")

        val foodRemoteIdHex = getFoodNameHex(foodInfo.foodRemoteId)
        Logger.v("syncFoodInfo foodRemoteIdHex = $foodRemoteIdHex")
        // A missing foodWeight becomes 1.0, which makes each encoded nutrient equal to its amount
        // times 10000; a missing nutrient becomes 0.0 and encodes as 0.
        val f = foodInfo.foodWeight ?: 1.0
        // 所有营养成分都需要乘以 100 并四舍五入
        val calories = calculateFoodWithValue(f, foodInfo.calories ?: 0.0)
        // Each nutrient is encoded as its amount per unit of weight times 10000, which equals the
        // amount per 100 units of weight in hundredths: 12.34 in a 250 g portion gives 493.
        val protein = calculateFoodWithValue(f, foodInfo.protein ?: 0.0)
        val totalFat = calculateFoodWithValue(f, foodInfo.totalFat ?: 0.0)
        val saturatedFat = calculateFoodWithValue(f, foodInfo.saturatedFat ?: 0.0)
        val transFat = calculateFoodWithValue(f, foodInfo.transFat ?: 0.0)
        val totalCarbohydrates = calculateFoodWithValue(f, foodInfo.totalCarbohydrates ?: 0.0)
        val dietaryFiber = calculateFoodWithValue(f, foodInfo.dietaryFiber ?: 0.0)
        val sugars = calculateFoodWithValue(f, foodInfo.sugars ?: 0.0)
        val cholesterol = calculateFoodWithValue(f, foodInfo.cholesterol ?: 0.0)
        val sodium = calculateFoodWithValue(f, foodInfo.sodium ?: 0.0)

        // The weight field is always the constant 100, matching the ratios above, which are per
        // 100 units of weight rather than for the actual portion.
        val weightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(100), 8)
        )

        val kcalHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(calories), 8)
        )

        val proteinHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(protein), 8)
        )

        val totalFatHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(totalFat), 8)
        )

        val saturatedFatHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(saturatedFat), 8)
        )

        val transFatHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(transFat), 8)
        )
        val totalCarbsHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(totalCarbohydrates), 8)
        )
        val dietaryFiberHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(dietaryFiber), 8)
        )
        val sugarsHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(sugars), 8)
        )
        val cholesterolHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(cholesterol), 8)
            )
        val sodiumHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(sodium), 8)
        )

        Logger.d(
            "total: " + foodInfo.foodWeight + "  kcal: " + calories + " protein: " + protein + " totalFat: " + totalFat +
                    " saturatedFat: " + saturatedFat + " transFat: " + transFat + " totalCarbs: " + totalCarbohydrates +
                    " dietaryFiber: " + dietaryFiber + " sugars: " + sugars + " cholesterol: " + cholesterol +
                    " sodium: " + sodium
        )
        Logger.v(
            "syncFoodInfo weightHex = " + weightHex + " kcalHex = " + kcalHex + " proteinHex = " + proteinHex + " totalFatHex = " + totalFatHex +
                    " saturatedFatHex = " + saturatedFatHex + " transFatHex = " + transFatHex + " totalCarbsHex=" + totalCarbsHex + " dietaryFiberHex=" + dietaryFiberHex +
                    " sugarsHex=" + sugarsHex + " cholesterolHex=" + cholesterolHex + " sodiumHex=" + sodiumHex
        )
        var foodDatahex = ""
        // Fixed field order: id, remote id (20 bytes), weight, kcal, protein, total fat, saturated
        // fat, trans fat, carbohydrates, fiber, sugars, cholesterol, sodium; the eleven numeric
        // fields are 8 hex characters each.
        foodDatahex = (foodIdHex + foodRemoteIdHex + weightHex + kcalHex + proteinHex + totalFatHex + saturatedFatHex
                + transFatHex + totalCarbsHex + dietaryFiberHex + sugarsHex + cholesterolHex + sodiumHex)

        Logger.d("syncFoodInfo 组装食物信息完成 len = " + foodDatahex.length / 2 + " foodDataHex = " + foodDatahex)

        return foodDatahex
    }

    /**
     * 获取食物remoteID传输的格式是 16进制，补齐或截断到40位
     */
    private fun getFoodNameHex(userName: String?): String {
        // Null gives 40 zeros, the same width as an encoded id, so the fields after it keep their
        // positions.
        if (userName == null) {
            return "0000000000000000000000000000000000000000"
        }
        val builder1 = StringBuilder()
        // %02X of each character code gives two digits for codes up to 0xFF and more digits for
        // larger codes; unlike getUserNameHex, no character is rejected.
        for (c in userName.toCharArray()) {
            builder1.append(String.format("%02X", c.code))
        }
        var nameHex = builder1.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$nameHex")
        // The text is cut or right-padded with '0' to exactly 40 hex characters, that is 20 bytes.
        if (nameHex.length > 40) {
            nameHex = nameHex.substring(0, 40)
        } else if (nameHex.length < 40) {
            nameHex = String.format("%-40s", nameHex).replace(' ', '0')
        }
        return nameHex
    }

    private fun getTargetWeightHex(target: Double): String {
        // A BigDecimal built from target.toString() keeps the decimal as printed, so 65.5 becomes
        // exactly 6550 after multiplying by 100; toInt drops any remaining fraction, and the value
        // is padded to 4 hex characters, two bytes.
        val targetHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(
                        BigDecimal(target.toString())
                            .multiply(BigDecimal("100")).toInt()
                    ), 4
                )
            )
        return targetHex
    }

    fun weightKgToHex(weight: Double): String {
        // Adding 0.005 before scaling by 100 and truncating rounds to the nearest hundredth for
        // non-negative weights: 1.236 becomes 124, while 1.234 becomes 123.
        val targetHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                ((weight + 0.005) * 100).toInt().toLong(),
                4
            )
        )
        return targetHex
    }

    /**
     * Regular expression for a decimal point, one digit, then three 9s and any further digits,
     * such as ".0999" or ".39995".
     */
    var pattern = "\\.\\d{1}9{3}\\d*"

    /**
     * 计算食物百分比
     * @param total 食物总重量,单位g
     * @param value 调整的值
     * @return 百分比*10000的值
     */
    fun calculateFoodWithValue(total: Double, value: Double): Int {
        //当前食物总重就是0,则任何值的计算结果都是0
        if (total == 0.0) {
            // A zero total returns 0 before any scaling, so it never reaches the division.
            return 0
        }

        ///这里乘以100是为了四舍五入
        val totalSs = (total * 100 + 0.5).toLong() //四舍五入后的总重
        // Adding 0.5 and truncating rounds half up for non-negative inputs, turning both numbers
        // into hundredths: 12.34 becomes 1234.
        val valueSs = (value * 100 + 0.5).toLong() //四舍五入后的值

        // 值比例是 valueSs/totalSs
        if (totalSs == 0L) {
            // A positive total below 0.005 still rounds to 0, so this second check is what guards
            // the division.
            return 0
        }
        // Integer division truncates: total 250.0 and value 12.34 give 1234 * 10000 / 25000 = 493
        // (exactly 493.6), the value per unit of total times 10000.
        val percentage = valueSs * 10000 / totalSs

        return percentage.toInt()
    }

    /**
     * 计算营养素比率：知道某食物的分量营养含量/该食物重量
     * 输入值：
     * @param total 相应食物总量 (double)
     * @param value 某一营养含量 (double)
     * @param weight 用户创建食物的分量 (double)
     * @return 营养素比率（例如：修改后的热量是xxxx千卡）
     */
    fun calculateNutrientRatio(total: Double, value: Double, weight: Double): Float {
        // 转换为 BigDecimal 进行精确计算
        val nutritionalValueBigDecimal = BigDecimal.valueOf(value)
        // BigDecimal.valueOf goes through Double.toString, so 12.34 stays 12.34 instead of its
        // nearest binary value.
        val totalWeightBigDecimal = BigDecimal.valueOf(total)
        val targetWeightBigDecimal = BigDecimal.valueOf(weight)

        // 将输入值放大 100 倍并四舍五入成整数
        val nutritionalValueCent = nutritionalValueBigDecimal.multiply(BigDecimal("100")).add(BigDecimal("0.5")).setScale(0, RoundingMode.DOWN).toInt()
        // Adding 0.5 and then setScale with RoundingMode.DOWN rounds half up for non-negative
        // values; 250.0 becomes 25000 hundredths.
        val totalWeightCent = totalWeightBigDecimal.multiply(BigDecimal("100")).add(BigDecimal("0.5")).setScale(0, RoundingMode.DOWN).toInt()

        // 比例计算：nutritionalValueCent / totalWeightCent
        val ratioAfterRounding = if (totalWeightCent != 0) {
            // Each step truncates: value 12.34 of total 250 gives a ratio of 1234 * 10000 / 25000
            // = 493, then weight 100 (10000 hundredths) gives 493 * 10000 / 10000 = 493, returned
            // as 4.93.
            BigDecimal(nutritionalValueCent)
                .multiply(BigDecimal("10000"))  // 放大比例到 10000
                .divide(BigDecimal(totalWeightCent), 0, RoundingMode.DOWN)
                .toInt()
        } else {
            // A zero total gives a ratio of 0, so the result is 0 for any weight.
            0 // 防止除以 0 的异常
        }

        // 将分量重量也放大 100 倍并四舍五入成整数
        val targetWeightCent = targetWeightBigDecimal.multiply(BigDecimal("100")).add(BigDecimal("0.5")).setScale(0, RoundingMode.DOWN).toInt()

        // 最终结果：比例 * 目标重量
        val finalResult = BigDecimal(ratioAfterRounding)
            .multiply(BigDecimal(targetWeightCent))
            .divide(BigDecimal("10000"), 0, RoundingMode.DOWN)  // 缩小回小数单位
            .toInt()

        // 最终输出时缩小到两位小数
        return finalResult / 100f
    }



    /**
     * 状态结果组装字段
     */
    fun updateMeasureState(
        measuStateLowByte: Byte,
        measuStateHighByte: Byte,
        scaleState: PPFoodScaleState?
    ): PPFoodScaleState {
        // A null state returns a fresh default PPFoodScaleState; otherwise the given object is
        // changed in place and returned.
        if (scaleState == null) {
            Logger.e("protocoDataF3 scaleState is null")
            return PPFoodScaleState()
        }

        // Byte.toInt sign-extends, so a byte 0x80 becomes -128, but every mask used is below 0x100
        // and still tests the intended bit.
        val state01 = measuStateLowByte.toInt()
        val state02 = measuStateHighByte.toInt()
        //解析一个字节
        if ((state01 and 0x01) == 0x01) {
            // Bit 0 of the low byte selects the capture-zero success value when set; bit 1 below
            // picks calibration mode when set and measure mode when clear.
            Logger.d("protocoDataF3 抓零成功")
            scaleState.captureZeroType = BrileLorStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_SUCCESS
        } else {
            Logger.d("protocoDataF3 抓零中")
            scaleState.captureZeroType = BrileLorStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
        }
        if ((state01 and 0x02) == 0x02) {
            Logger.d("protocoDataF3 标定模式")
            scaleState.measureModeType =
                BrileLorStateMeasureModeType.PP_SCALE_STATE_CALIBRATION_MODE
        } else {
            Logger.d("protocoDataF3 测量模式")
            scaleState.measureModeType = BrileLorStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
        }
        //第2-3位
        if ((state01 and 0x0c) == 0x0c) {
            // Bits 2 and 3 form one field, so both-set must be tested first or the 0x08 and 0x04
            // tests would take it: 0x0C maps to leave-scale, 0x08 alone to overweight, 0x04 alone
            // to lock, neither to processing; a low byte of 0x05 thus gives capture success,
            // measure mode and lock.
            Logger.d("protocoDataF3 离秤")
            scaleState.weightType = BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_LEAVE_SCALE
        } else if ((state01 and 0x08) == 0x08) {
            Logger.e("protocoDataF3 超重")
            scaleState.weightType = BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_OVERWEIGHT
        } else if ((state01 and 0x04) == 0x04) {
            Logger.d("protocoDataF3 稳定重量")
            scaleState.weightType = BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_LOCK
        } else {
            Logger.d("protocoDataF3 实时重量")
            scaleState.weightType = BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING
        }

        //设置第二个字节
        if ((state02 and 0x40) == 0x40) {
            // In the high byte, bit 6 (0x40) maps to power off and bit 7 (0x80) to measure
            // finished; the two bits are tested independently.
            Logger.e("protocoDataF3 秤关机了")
            scaleState.powerType = BrileLorStatePowerType.PP_SCALE_STATE_POWER_OFF
        } else {
            scaleState.powerType = BrileLorStatePowerType.PP_SCALE_STATE_POWER_ON
        }
        if ((state02 and 0x80) == 0x80) {
            Logger.e("protocoDataF3 测量完成")
            scaleState.measureResultType = BrileLorStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_FINISH
        } else {
            Logger.e("protocoDataF3 测量未完成")
            scaleState.measureResultType = BrileLorStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
        }
        //最后一位
        if ((state02 and 0x01) == 0x01) {
            // Bit 0 of the high byte picks food mode when set and weight mode when clear; all
            // other bits of both bytes are ignored.
            Logger.e("protocoDataF3 营养秤当前模式 - 食物模式")
            scaleState.scaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeFood
        } else {
            Logger.e("protocoDataF3 营养秤当前模式 - 秤重模式")
            scaleState.scaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeWeight
        }

        // The same instance that was passed in, with all six state fields overwritten on every
        // call.
        return scaleState
    }


}
