/*
 * Converts between app-side values and the hex-string fields exchanged with a scale. Outgoing
 * records (user IDs, user intake, food nutrients, weights) are built by turning text into
 * per-character hex, padding it to fixed widths, and byte-swapping fixed-width numbers into
 * little-endian order. Incoming hex is parsed by reading substrings at fixed character offsets,
 * reversing byte order, and reading status bits. The object keeps no state between calls except
 * its public mutable length and tag fields, which any caller can overwrite. Every parser needs
 * input long enough for its offsets, or substring throws.
 */
package com.norveto.brilelor.business.morre

import android.text.TextUtils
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
 * Morre设备辅助类
 */
object MorreHelper {
     
    
    var normalMtuLen = 244
    /**
     * Byte length of each ID field. Both ID builders double it to get 128 hex characters per ID,
     * and they use it for the member ID as well as the user ID.
     */
    var userIdMormalLen = 64
    var memberIdMormalLen = 64
    
    
    /**
     * Tag values that label the kind of transfer. They are mutable vars, so a change made anywhere
     * is seen by every user of this object. The normal tag is -1.
     */
    var SEND_TAG_NORMAL:Int = -0x01  //普通
    var SEND_TAG_LOG:Int =  0x01//上传log
    var SEND_TAG_HISTORY:Int =  0x02//离线数据
    var  SEND_TAG_WIFI_LIST:Int = 0x04//获取wifi列表
    var SEND_TAG_INDEX_ACQUISITION:Int = 0x06//获取各种数量
    var SEND_TAG_USER_LIST:Int = 0x07//获取用户列表
    var SEND_TAG_MATHCH_USER:Int = 0x08 //匹配用户
    var SEND_TAG_CONFIG_WIFI_INFO:Int = 0x09 //配置wifi或域名
     var SEND_TAG_ALL_HISTORY:Int = 0x0a // 获取多用户历史记录
      var SEND_TAG_USER_HISTORY:Int =  0x0b // 获取某一个用户历史记录
    
     /**
      * Field tags for Wi-Fi configuration: 1 for the SSID, 2 for the password, 3 for the server
      * domain.
      */
     var CONFIG_WIFI_TAG_SSID:Int = 0x01//wifi名
     var CONFIG_WIFI_TAG_PASSWORD:Int  = 0x02//wifi密码
     var CONFIG_WIFI_TAG_DOMAIN :Int = 0x03 //服务器域名

    /**
     * Matches a dot, one digit, three nines, then any digits. For example, it matches ".1999" and
     * ".29995" inside longer text.
     */
    var pattern = "\\.\\d{1}9{3}\\d*"
  
    
    
    /**
     * Each character becomes the hex of its code, and the result is fixed at 40 hex characters (20
     * bytes). For example, "ab" gives "6162" followed by 36 zeros, and null gives all zeros. A
     * code above 0xFF yields more than two digits, so a truncated result can end partway through a
     * character.
     */
    private fun getFoodNameHex(userName: String?): String {
        if (userName == null) return "0000000000000000000000000000000000000000"
        
        val sb = StringBuilder()
        for (c in userName.toCharArray()) {
            val hex = String.format("%02X", c.code)
            sb.append(hex)
        }
        var userNameHex = sb.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$userNameHex")
        if (userNameHex.length > 40) {
            userNameHex = userNameHex.substring(0, 40)
        } else if (userNameHex.length < 40) {
            // Right-pads with spaces and then turns the spaces into '0'. This is only correct
            // because hex digits never contain a space.
            userNameHex = String.format("%-40s", userNameHex)
            userNameHex = userNameHex.replace(' ', '0')
        }
        return userNameHex
    }
    
    /**
     * 生成目标体重的小端16进制
     */
    private fun getTargetWeightHex(targetWeight: Double): String {
        // Goes through BigDecimal of the decimal text so the ×100 step is exact. In double,
        // 4.35*100 is 434.99999999999994, which truncates to 434 instead of 435. For example, 65.5
        // becomes 6550, which is 0x1996, padded to 4 hex characters and then byte-swapped.
        return ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(
                    BigDecimal(targetWeight.toString()).multiply(
                        BigDecimal(
                            "100"
                        )
                    ).toInt()
                ), 4
            )
        )
    }
    
    /**
     *生成用户名的16进制字符串
     */
    private fun getUserNameHex(userName: String): String {
        // Any character outside ASCII letters and digits, including spaces and non-ASCII letters,
        // makes the whole name 24 zeros. An empty name passes this check and still ends up as 24
        // zeros through padding.
        if (userName.matches(".*[^a-zA-Z0-9].*".toRegex())) {
            Logger.v("syncUserInfo userName = $userName contains invalid characters, return 24 zeros")
            return "000000000000000000000000"
        }
        
        val sb = StringBuilder()
        for (c in userName.toCharArray()) {
            val hex = String.format("%02X", c.code)
            sb.append(hex)
        }
        var userNameHex = sb.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$userNameHex")
        // 24 hex characters is 12 bytes, so names longer than 12 characters are cut to their first
        // 12.
        if (userNameHex.length > 24) {
            userNameHex = userNameHex.substring(0, 24)
        } else if (userNameHex.length < 24) {
            userNameHex = String.format("%-24s", userNameHex)
            userNameHex = userNameHex.replace(' ', '0')
        }
        return userNameHex
    }
    
    /**
     * Returns value per 100 units of total, in hundredths. Both inputs are first rounded to
     * hundredths by adding 0.5 and truncating, which rounds half up for non-negative numbers. For
     * example, total 200 and value 50 give 20000 and 5000, then 5000*10000/20000 = 2500, which
     * means 25.00 per 100.
     */
    fun calculateFoodWithValue(total: Double, value: Double): Int {
        if (total == 0.0) return 0
        val multiplier = 100.0
        val roundedTotal = (total * multiplier + 0.5).toLong()
        // A total below 0.005, for example 0.004, rounds to 0 here even though it passed the zero
        // check above.
        if (roundedTotal == 0L) return 0 // Avoid division by zero
        
        val roundedValue = (value * multiplier + 0.5).toLong()
        // The multiplication is done in Long so that value×10000 cannot overflow before the
        // division.
        return (roundedValue * 10000 / roundedTotal).toInt()
    }
    
    /**
     * Computes the same per-100 ratio as calculateFoodWithValue, but with BigDecimal. It then
     * scales that ratio to the given weight and truncates at every division. For example, total
     * 200, value 50 and weight 150 give a ratio of 2500, then 2500*15000/10000 = 3750, and the
     * result is 37.5.
     */
    fun calculateNutrientRatio(total: Double, value: Double, weight: Double): Float {
        val roundingMode = RoundingMode.DOWN
        
        val hundred = BigDecimal("100")
        // This constant holds 10000. It is the ratio scale in the first division and also the
        // combined ÷100÷100 that removes both hundredths scales in the final division.
        val twoThousand = BigDecimal("10000")
        val point5 = BigDecimal("0.5")
        
        val dValue = BigDecimal.valueOf(value)
        val dTotal = BigDecimal.valueOf(total)
        val dWeight = BigDecimal.valueOf(weight)
        
        // Adding 0.5 and then rounding DOWN at scale 0 rounds half up for non-negative inputs. For
        // example, 12.345 becomes 1234.5, then 1235.0, then 1235.
        val int_value = dValue.multiply(hundred)
            .add(point5)
            .setScale(0, roundingMode).toInt()
        val int_total = dTotal.multiply(hundred).add(point5).setScale(0, roundingMode).toInt()
        // A total that rounds to 0 gives a ratio of 0, and so a result of 0, whatever the value
        // and weight are.
        val int_calculateFoodWithValue = if (int_total != 0) {
            BigDecimal(int_value).multiply(twoThousand).divide(
                BigDecimal(int_total),
                0, roundingMode
            ).toInt()
        } else {
            0 // Handling division by zero
        }
        
        val int_dWeight = dWeight.multiply(hundred).add(point5).setScale(0, roundingMode).toInt()
        val division =
            BigDecimal(int_calculateFoodWithValue).multiply(BigDecimal(int_dWeight)).divide(
                twoThousand, 0, roundingMode
            ).toInt()
        
        return (division / 100F)
    }
    
    /**
     * 生成需要删除的userid HEX
     */
    fun getDeleteSendUseridHex(uid: String?, memberId: String?): String {
        // An empty or null uid falls back to TorreDeviceManager.normalDeleteUId. Otherwise the
        // string's hex is padded to userIdMormalLen*2 characters.
        val userIdHex: String = if (TextUtils.isEmpty(uid)) {
            TorreDeviceManager.normalDeleteUId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen * 2)
        }
        
        // The delete variant has its own member default, deleteNormalMemberId, which differs from
        // the default that getUseridHex uses.
        val memberIdHex: String = if (TextUtils.isEmpty(memberId)) {
            TorreDeviceManager.deleteNormalMemberId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2)
        }
        // The result is the user ID hex followed immediately by the member ID hex, with no
        // separator or length prefix.
        return String.format("%s%s", userIdHex, memberIdHex)
    }
    
    fun getHeartRate(heartRateHex: String): Int {
        // "00" and "FF" both mean no reading and give 0. The comparison is case-sensitive, so "ff"
        // would be parsed as 255.
        return if (heartRateHex == "00" || heartRateHex == "FF") {
            0
        } else {
            ByteUtil.hexToTen(heartRateHex)
        }
    }
    
    /**
     * Reads the first four bytes as a little-endian integer. For example, "10270000" is reordered
     * to "00002710", which gives 10000.
     */
    fun getImpedance(reciveData: String): Int {
        return ByteUtil.hexToTen(
            reciveData.substring(6, 8) +
                    reciveData.substring(4, 6) +
                    reciveData.substring(2, 4) +
                    reciveData.substring(0, 2)
        )
    }
    
    
    fun getPpUnitType(reciveData: String): PPUnitType? {
        // The unit code is the byte at index 6 (hex characters 12–13). UnitUtil maps that raw code
        // to a PPUnitType, and the result may be null.
        val hexData = reciveData.substring(12, 14)
        val unitType = UnitUtil.unitKorre2PPUnit(ByteUtil.hexToByte(hexData)[0])
        return unitType
    }
    
    /**
     * Builds the food record in this order: food ID, 20-byte remote ID, weight, then ten nutrient
     * fields. Each nutrient is first normalised by calculateFoodWithValue against the food weight.
     * A missing foodNo becomes ID 1, because every ID is foodNo + 1.
     */
    fun getSyncFoodInfo(foodInfo: PPKorreFoodInfo): String {
        Logger.d("syncFoodInfo 组装食物信息")
        Logger.d("syncFoodInfo Food  = $foodInfo")
        // 计算食物id
        val foodNo = (foodInfo.foodNo ?: 0) + 1
        val foodIdHex = ByteUtil.decimal2Hex(foodNo)
        Logger.v("syncFoodInfo foodIdHex = $foodIdHex")
        // 食物名称
        val foodRemoteIdHex = getFoodNameHex(foodInfo.foodRemoteId)
        Logger.v("syncFoodInfo foodRemoteIdHex = $foodRemoteIdHex")
        // 计算食物重量
        val food_weight = foodInfo.foodWeight ?: 1.0
        // 计算热量
        val calories = foodInfo.calories ?: 0.0
        // A missing food weight defaults to 1.0, so the amounts are read as per 1 unit. For
        // example, calories 3.5 give 350*10000/100 = 35000, meaning 350.00 per 100.
        val calories_hex = calculateFoodWithValue(food_weight, calories)
        // 计算蛋白质
        val protein = foodInfo.protein ?: 0.0
        val protein_hex = calculateFoodWithValue(food_weight, protein)
        // 计算 totalFat
        val totalFat = foodInfo.totalFat ?: 0.0
        val totalFat_hex = calculateFoodWithValue(food_weight, totalFat)
        // 计算 saturatedFat
        val saturatedFat = foodInfo.saturatedFat ?: 0.0
        val saturatedFat_hex = calculateFoodWithValue(food_weight, saturatedFat)
        // 计算 transFat
        val transFat = foodInfo.transFat ?: 0.0
        val transFat_hex = calculateFoodWithValue(food_weight, transFat)
        // 计算 totalCarbohydrates
        val totalCarbs = foodInfo.totalCarbohydrates ?: 0.0
        val totalCarbohydrates_hex = calculateFoodWithValue(food_weight, totalCarbs)
        // 计算 dietaryFiber
        val dietaryFiber = foodInfo.dietaryFiber ?: 0.0
        val dietaryFiber_hex =
            calculateFoodWithValue(food_weight, dietaryFiber)
        // 计算 sugars
        val sugar = foodInfo.sugars ?: 0.0
        val sugars_hex = calculateFoodWithValue(food_weight, sugar)
        // 计算 cholesterol
        val cholesterol = foodInfo.cholesterol ?: 0.0
        val cholesterol_hex = calculateFoodWithValue(food_weight, cholesterol)
        // 计算 sodium
        val sodium = foodInfo.sodium ?: 0.0
        val sodium_hex = calculateFoodWithValue(food_weight, sodium)
        
        // 计算食物重量hex
        val foodWeightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(100), 8)
        )
        // 计算热量hex
        val caloriesHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(calories_hex), 8)
        )
        // 计算蛋白质hex
        val proteinHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(protein_hex), 8)
        )
        // 计算 totalFat hex
        val totalFatHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(totalFat_hex), 8)
        )
        // 计算 saturatedFat hex
        val saturatedFatHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(saturatedFat_hex), 8)
        )
        // 计算 transFat hex
        val transFatHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(transFat_hex), 8)
        )
        // 计算 totalCarbohydrates hex
        val totalCarbohydratesHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(totalCarbohydrates_hex), 8)
        )
        // 计算 dietaryFiber hex
        val dietaryFiberHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(dietaryFiber_hex), 8)
        )
        // 计算 sugars hex
        val sugarsHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(sugars_hex), 8)
        )
        // 计算 cholesterol hex
        val cholesterolHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(cholesterol_hex), 8)
        )
        // 计算 sodium hex
        val sodiumHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(sodium_hex), 8)
        )
        // The weight field written below is always the constant 100, not foodWeight. This matches
        // the nutrients, which have already been normalised to per-100 values in hundredths. Each
        // number is padded to 8 hex characters and byte-swapped.
        Logger.d(
            "total: ${foodInfo.foodWeight}  " +
                    "kcal: $calories_hex " +
                    "protein: $protein_hex " +
                    "totalFat: $totalFat_hex " +
                    "saturatedFat: ${saturatedFat_hex} " +
                    "transFat: $transFat_hex " +
                    "totalCarbs: $totalCarbohydrates_hex "
                    + "dietaryFiber: $dietaryFiber_hex " +
                    "sugars: $sugars_hex " +
                    "cholesterol: ${cholesterol_hex}" +
                    " sodium: ${sodium_hex}"
        )
        Logger.v(
            "syncFoodInfo weightHex = $foodWeightHex" +
                    " kcalHex = $caloriesHex" +
                    " proteinHex = $proteinHex" +
                    " totalFatHex = $totalFatHex" +
                    " saturatedFatHex = $saturatedFatHex" +
                    " transFatHex = $transFatHex" +
                    " totalCarbsHex=$totalCarbohydratesHex" +
                    " dietaryFiberHex=$dietaryFiberHex" +
                    " sugarsHex=$sugarsHex" +
                    " cholesterolHex=$cholesterolHex" +
                    " sodiumHex=$sodiumHex"
        )
        
        // The order of the appends is the wire layout, so reordering them changes the record the
        // device receives.
        val foodDataHex = StringBuilder().run {
            append(foodIdHex)
            append(foodRemoteIdHex)
            append(foodWeightHex)
            append(caloriesHex)
            append(proteinHex)
            append(totalFatHex)
            append(saturatedFatHex)
            append(transFatHex)
            append(totalCarbohydratesHex)
            append(dietaryFiberHex)
            append(sugarsHex)
            append(cholesterolHex)
            append(sodiumHex)
            this.toString()
        }
        // The logged length is the number of hex characters divided by 2, which is the byte count.
        Logger.d("syncFoodInfo 组装食物信息完成 len = ${foodDataHex.length / 2} foodDataHex = $foodDataHex")
        return foodDataHex
    }
    
    /**
     * 通过模型生成同步用户信息的HEX字符串
     * USER ID
     * Target kcal（4 byte）
     * Current kcal（4 byte）
     * Food Count（1 byte）
     * @param userModel
     * @return
     */
    fun getSyncFoodUserInfoHex(userModel: PPKorreUserModel?): String {
        // A null model gives an empty string, not a partial record, so callers must check for that
        // before sending.
        if (userModel == null) {
            Logger.e("syncUserInfo userModel is null")
            return ""
        }
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        //USER ID
        val userIdHex = getUseridHex(
            userModel.getUserID(),
            userModel.getMemberID()
        )
        Logger.v("syncUserInfo userIdHex = $userIdHex")
        
        //Target kcal（4 byte）
        val targetKcalHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(userModel.getTargetIntake()),
                8
            )
        )
        Logger.v("syncUserInfo targetKcalHex = $targetKcalHex")

        //Current kcal（4 byte）
        val currentKcalHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(userModel.getCurrentIntake()),
                8
            )
        )
        Logger.v("syncUserInfo currentKcalHex = $currentKcalHex")
        //Food Count（1 byte）
        val foodCountHex = "01"
        
        
        // 组装
        val userDataHex = StringBuilder().run {
            // Layout: user and member ID hex, then target intake, then current intake, then the
            // food count. The food count is always 1 here, whatever the model holds.
            append(userIdHex)
            append(targetKcalHex)
            append(currentKcalHex)
            append(foodCountHex)
            this.toString()
        }
        Logger.d("syncUserInfo 组装用户信息完成 len = ${userDataHex.length / 2}   userDataHex = $userDataHex")
        return userDataHex
    }
    //倒序小端转时间戳
    fun getTime(hex: String): String {
        // Treats the first four bytes as little-endian seconds and converts them to milliseconds
        // before formatting. For example, "01000000" is reordered to "00000001", which is 1 s, or
        // 1000 ms.
        val time: String = hex.substring(6,8) +hex.substring(4,6)+hex.substring(2,4)+hex.substring(0,2)
       
        var sec = ByteUtil.hexToTenL(time)
        sec *= 1000
        val date = Date()
        date.setTime(sec)
        val time_str: String = DateUtil.formatDatetime(date)
        return time_str
    }

        //倒序小端转时间戳
        fun getTimeL(hex: String): Long {
            // Uses the same decoding as getTime but returns the milliseconds instead of formatted
            // text.
            val time: String = hex.substring(6,8) +hex.substring(4,6)+hex.substring(2,4)+hex.substring(0,2)

            var sec = ByteUtil.hexToTenL(time)
            sec *= 1000
            return sec
        }
    
    /**
     * 生成需要发送的userid HEX
     */
    fun getUseridHex(uid: String?, memberId: String?): String {
        // An empty uid and an empty memberId both fall back to TorreDeviceManager.normalMemberId.
        // A given value is encoded as hex and padded to userIdMormalLen*2 characters.
        val userIdHex: String = if (TextUtils.isEmpty(uid)) {
            TorreDeviceManager.normalMemberId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen * 2)
        }
        
        val memberIdHex: String = if (TextUtils.isEmpty(memberId)) {
            TorreDeviceManager.normalMemberId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2)
        }
        return String.format("%s%s", userIdHex, memberIdHex)
    }
    
    fun getWeightKg(reciveData: String): Double {
        // Reads two little-endian bytes as hundredths of a kilogram. For example, "A00F" is
        // reordered to "0FA0", which is 4000, or 40.0 kg.
        return ByteUtil.hexToTen(reciveData.substring(2, 4) + reciveData.substring(0, 2)) / 100.0
    }
    
    fun getWeightKgInt(reciveData: String): Int {
        // Gives the same two-byte little-endian reading as getWeightKg, but as the raw integer in
        // hundredths, without dividing.
        return ByteUtil.hexToTen(reciveData.substring(2, 4) + reciveData.substring(0, 2))
    }
    
    /**
     * 根据状态低字节与高字节更新秤状态
     * 低字节：
     * & 0x01  1 时抓零成功，否则抓零中
     * & 0x02  1 为标定模式，0 为测量模式
     * & 0x0C  0x0C 离秤，0x08 超重，0x04 稳定重量，否则实时重量
     * 高字节：
     * & 0x40  关机
     * & 0x80  测量完成
     * & 0x01  1 为食物模式，0 为秤重模式
     */
    fun updateMeasureState(
        measuStateLowByte: Byte,
        measuStateHighByte: Byte,
        scaleState: PPFoodScaleState?
    ): PPFoodScaleState {
        // A null state gives a new default PPFoodScaleState. A non-null state is changed in place,
        // and the same instance is returned.
        if (scaleState == null) {
            Logger.e("protocoDataF3 scaleState is null")
            return PPFoodScaleState()
        }
        // Masking with 0xFF keeps bytes with the top bit set in the range 128–255, instead of
        // letting them sign-extend to negative values.
        val lowByte = measuStateLowByte.toInt() and 0xFF
        val highByte = measuStateHighByte.toInt() and 0xFF
        
        // 抓零成功
        scaleState.captureZeroType = (if ((lowByte and 0x01) == 0x01) {
            Logger.d("protocoDataF3 抓零成功")
            BrileLorStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_SUCCESS
        } else {
            Logger.d("protocoDataF3 抓零中")
            BrileLorStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
        })
        
        // 测量模式的模式类型
        scaleState.measureModeType = (if ((lowByte and 0x02) == 0x02) {
            Logger.d("protocoDataF3 标定模式")
            BrileLorStateMeasureModeType.PP_SCALE_STATE_CALIBRATION_MODE
        } else {
            Logger.d("protocoDataF3 测量模式")
            BrileLorStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
        })
        
        // 重量状态
        scaleState.weightType = (if ((lowByte and 0x0C) == 0x0C) {
            Logger.d("protocoDataF3 离秤")
            BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_LEAVE_SCALE
        } else if ((lowByte and 0x08) == 0x08) {
            Logger.e("protocoDataF3 超重")
            BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_OVERWEIGHT
        } else if ((lowByte and 0x04) == 0x04) {
            Logger.d("protocoDataF3 稳定重量")
            BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_LOCK
        } else {
            Logger.d("protocoDataF3 实时重量")
            BrileLorStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING
        })
        
        
        // 关机
        scaleState.powerType = (if ((highByte and 0x40) == 0x40){
            Logger.e("protocoDataF3 秤关机了")
            BrileLorStatePowerType.PP_SCALE_STATE_POWER_OFF
        }else{
            BrileLorStatePowerType.PP_SCALE_STATE_POWER_ON
        })
        // 量完成
        scaleState.measureResultType = (if ((highByte and 0x80) == 0x80) {
            Logger.e("protocoDataF3 测量完成")
            BrileLorStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_FINISH
        } else {
            Logger.e("protocoDataF3 测量未完成")
            BrileLorStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
        })
        // 营养秤当前模式
        scaleState.scaleMode = (if ((highByte and 0x01) == 0x01) {
            Logger.e("protocoDataF3 营养秤当前模式 - 食物模式")
            PPNutritionalScaleMode.PPNutritionalScaleModeFood
        } else {
            Logger.e("protocoDataF3 营养秤当前模式 - 秤重模式")
            PPNutritionalScaleMode.PPNutritionalScaleModeWeight
        })
        
        return scaleState
    }
    
    /**
     * Adds 0.005 and then truncates the ×100 value, which rounds half up to hundredths. For
     * example, 0.126 becomes 0.131, then 13.1, then 13. The result is sent through
     * longToHexAndSpecLen and then byte-swapped into little-endian order.
     */
    fun weightKgToHex(weight: Double): String {
        val value = weight // 四舍五入到两位小数
        //转为长度为4的16进制并转小端
        return ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                ((value + 0.005) * 100).toInt().toLong(),
                4
            )
        )
    }
}
