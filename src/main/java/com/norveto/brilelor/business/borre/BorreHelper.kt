/*
 * Builds the hex strings a scale expects for user identity, user profile, weight history and
 * body-composition records, and parses little-endian fields out of hex strings the scale sends
 * back. Every builder works the same way: it turns each number into a fixed-width hex field,
 * reverses the byte order of multi-byte fields with hexToLittleEndianMode, and joins the fields in
 * a fixed order with no separators. The receiving side therefore finds each value only by its
 * offset. The parse helpers do the reverse: they take a slice of hex text and swap its bytes back
 * before converting. All state is held in mutable top-level vars of a single object, so any change
 * to them affects every caller.
 */
package com.norveto.brilelor.business.borre

import android.text.TextUtils
import com.dornenex.ppbase.BrileLorDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.business.torre.TorreConfig
import com.norveto.brilelor.business.torre.TorreDeviceManager
import com.norveto.brilelor.util.ByteUtil
import com.norveto.brilelor.util.DateUtil
import com.norveto.brilelor.util.UnitUtil
import java.math.BigDecimal
import java.util.Date
import kotlin.math.min

/**
 * 1、格式化数据
 * 2、组装数据
 */
object BorreHelper {
    var normalMtuLen = 244
    /**
     * Length in bytes of each identity slot; the ID helpers double it because every byte takes two
     * hex characters.
     */
    var userIdMormalLen = 64
    var memberIdMormalLen = 64

    /**
     * Integer tags for the different kinds of outgoing sends; they are plain vars, so nothing
     * stops code elsewhere from reassigning them.
     */
    var SEND_TAG_NORMAL: Int = -1

    var SEND_TAG_LOG: Int = 1

    //历史数据
    var SEND_TAG_HISTORY: Int = 2

    //wifi扫描
    var SEND_TAG_WIFI_LIST: Int = 4

    //获取索引块
    var SEND_TAG_INDEX_ACQUISITION: Int = 6

    //发送用户信息
    var SEND_TAG_USER_LIST: Int = 7

    //用户匹配
    var SEND_TAG_MATHCH_USER: Int = 8


    //配置wifi信息
    var SEND_TAG_CONFIG_WIFI_INFO: Int = 9

    //批量历史数据
    var SEND_TAG_ALL_HISTORY: Int = 10

    var SEND_TAG_USER_HISTORY: Int = 11

    /**
     * Tags for the three kinds of entry in a wifi configuration, numbered 0x01 to 0x03.
     */
    var CONFIG_WIFI_TAG_SSID: Int = 0x01

    var CONFIG_WIFI_TAG_PASSWORD: Int = 0x02

    var CONFIG_WIFI_TAG_DOMAIN: Int = 0x03

    /**
     * The regex matches a dot, one digit, then three nines and any further digits, such as ".5999"
     * or ".29991".
     */
    var pattern = "\\.\\d{1}9{3}\\d*"

    /**
     * Builds the combined identity field: a user part followed by a member part. Each part is
     * either a fixed default from TorreDeviceManager or the hex encoding of the given string.
     */
    fun getUseridHex(uid: String?, memberId: String?): String {
        var userId = uid
        var memberId = memberId
        // An empty or null ID is replaced by TorreDeviceManager.normalMemberId as it stands. That
        // value is not hex-encoded or padded here, so its width is whatever that constant holds.
        if (TextUtils.isEmpty(userId)) {
            userId = TorreDeviceManager.normalMemberId
        } else {
            // The text of the ID is converted to hex and stretched to userIdMormalLen * 2
            // characters. With the default of 64, that is 128 hex characters, or 64 bytes.
            userId = ByteUtil.stringToHexString(userId)
            userId = ByteUtil.autoPadZero(userId, userIdMormalLen * 2)
        }
        if (TextUtils.isEmpty(memberId)) {
            memberId = TorreDeviceManager.normalMemberId
        } else {
            memberId = ByteUtil.stringToHexString(memberId)
            // Both halves are sized with userIdMormalLen, so changing that field changes the width
            // of the member part as well as the user part.
            memberId = ByteUtil.autoPadZero(memberId, userIdMormalLen * 2)
        }
        // The user part always comes first and the member part second; the receiver splits the
        // field by position alone.
        val useridHex = String.format(
            "%s%s",
            userId,
            memberId
        )
        return useridHex
    }

    /**
     * Same layout as getUseridHex, but empty inputs fall back to the delete-specific defaults
     * TorreDeviceManager.normalDeleteUId and deleteNormalMemberId. Non-empty IDs are encoded and
     * padded exactly as in getUseridHex.
     */
    fun getDeleteSendUseridHex(uid: String?, memberId: String?): String {
        var newUserId: String? = null
        var newMemberId: String? = null
        if (TextUtils.isEmpty(uid)) {
            newUserId = TorreDeviceManager.normalDeleteUId
        } else {
            newUserId = ByteUtil.stringToHexString(uid)
            newUserId = ByteUtil.autoPadZero(newUserId, userIdMormalLen * 2)
        }
        if (TextUtils.isEmpty(memberId)) {
            newMemberId = TorreDeviceManager.deleteNormalMemberId
        } else {
            newMemberId = ByteUtil.stringToHexString(memberId)
            newMemberId = ByteUtil.autoPadZero(newMemberId, userIdMormalLen * 2)
        }
        val useridHex = String.format(
            "%s%s",
            newUserId,
            newMemberId
        )
        return useridHex
    }


    /**
     * Encodes kilograms as a count of 0.01 kg in a 4-hex-character field with its bytes reversed.
     * Decoding it with getWeightKg gives back the rounded weight.
     */
    fun weightKgToHex(weight: Double): String {
        // Adding 0.005 before truncating rounds to the nearest hundredth for positive weights. For
        // example, 65.456 becomes 6546.1 and then 6546, while 65.454 becomes 6545.9 and then 6545.
        val iWeight = ((weight + 0.005) * 100).toInt()
        var weightHex = ByteUtil.longToHexAndSpecLen(iWeight.toLong(), 4)
        weightHex = ByteUtil.hexToLittleEndianMode(weightHex)
        return weightHex
    }

    /**
     * 组装同步用户信息
     */
    fun getSyncUserInfoHex(userModel: PPUserModel): String {
        // Profile record layout: identity field, PIndex, age, sex, height as 2 reversed bytes,
        // athlete flag as 1 byte, estimated weight as 2 reversed bytes, then an update time. Age,
        // sex and PIndex go through decimal2Hex without padding, so their width is whatever that
        // call returns.
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        // Uses this object's own getUseridHex, whereas the other profile builders call
        // TorreConfig.getUseridHex.
        val userIdHex =
            getUseridHex(userModel.userID, userModel.memberID)

        //用户id
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        //用户本地ID
        var localIdHex = ByteUtil.decimal2Hex(userModel.PIndex)
        Logger.v("syncUserInfo localIdHex = $localIdHex")

        //用户年龄
        val ageHex = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")

        //用户性别
        val sex = UserUtil.getEnumSex(userModel.sex)
        val sexHex = ByteUtil.decimal2Hex(sex)
        Logger.v("syncUserInfo sexHex = $sexHex")

        //用户身高
        val height = userModel.userHeight
        // Height is converted to hex, left-padded to 4 characters and then byte-reversed, so it
        // always fills 2 bytes.
        val userHeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(height), 4))
        Logger.v("syncUserInfo heightHex = $userHeightHex")


        //运动员
        var athleteModeHex = if (userModel.isAthleteMode) "01" else "00"
        Logger.v("syncUserInfo athleteModeHex = ${athleteModeHex}")

        // The update time comes from the current clock in seconds. It is left-padded to 8 hex
        // characters before its bytes are reversed.
        val userInfoUpdateTimeHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(
                    System.currentTimeMillis() / 1000
                ), 8
            )
        )

        Logger.v("syncUserInfo userInfoUpdateTimeHex = $userInfoUpdateTimeHex")

        //测量预估体重
        val weight = ((userModel.weightKg + 0.005) * 100).toInt() //体重kg单位
        val weightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(weight), 4))

        Logger.v("syncUserInfo weightHex = ${weightHex}")

        // The update time is computed before the weight but written after it. When adding a field,
        // follow this concatenation order, not the order in which the values are computed.
        val userDataHex =
            userIdHex + localIdHex + ageHex + sexHex + userHeightHex + athleteModeHex + weightHex + userInfoUpdateTimeHex
        Logger.d("syncUserInfo 组装用户信息完成 len = ${userDataHex.length / 2}   userDataHex = ${userDataHex}")

        return userDataHex
    }

    /**
     * 组装同步用户信息
     */
    fun getSyncUserInfoBorreAHex(userModel: PPUserModel): String {
        // Profile variant that packs the athlete flag into the index byte and appends a 12-byte
        // name. Layout: identity, age, sex, height, index byte, weight, name.
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        // The identity field comes from TorreConfig.getUseridHex, not from the helper in this
        // object.
        val userIdHex =
            TorreConfig.getUseridHex(userModel.userID, userModel.memberID)

        //用户id
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        //用户年龄
        val ageHex = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")

        //用户性别
        val sex = UserUtil.getEnumSex(userModel.sex)
        val sexHex = ByteUtil.decimal2Hex(sex)
        Logger.v("syncUserInfo sexHex = $sexHex")

        //用户身高
        val height = userModel.userHeight
        val userHeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(height), 4))
        Logger.v("syncUserInfo heightHex = $userHeightHex")


        //用户序号低7位 + 运动员标志1位
        var userIndex = if (userModel.isAthleteMode) "1" else "0"
        // Builds the index byte in binary: the value is left-padded to 8 digits, the first digit
        // is dropped, and the athlete bit is added at the end. For example, PIndex 3 with athlete
        // on gives "00000011", then "0000011", then "00000111", which is 0x07. The index therefore
        // sits in the top seven bits and the flag in the lowest bit.
        var userIndexBitnary = Integer.toBinaryString(userModel.PIndex)
        val format = String.format("%8s", userIndexBitnary)
        userIndexBitnary = format.replace(' ', '0').substring(1,8)
        userIndexBitnary = userIndexBitnary + userIndex
        var userIndexHex = ByteUtil.binaryToHex(userIndexBitnary)
        Logger.v("syncUserInfo userIndexHex = ${userIndexHex} userIndexBitnary:${userIndexBitnary}")

        //测量预估体重
        val weight = ((userModel.weightKg + 0.005) * 100).toInt()
        var weightHex =  ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(weight), 4))
        Logger.v("syncUserInfo weightHex = $weightHex")

        //用户名字
        val userName = userModel.userName
        // The name is always 24 hex characters; see getUserNameHex for how it is filtered,
        // truncated or zero-filled.
        val userNameHex = getUserNameHex(userName)
        Logger.v("syncUserInfo userNameHex = ${userNameHex}")

        // Total length is the identity field plus one byte each for age, sex and the index byte,
        // two bytes each for height and weight, and twelve bytes of name.
        val userDataHex =
            userIdHex + ageHex + sexHex + userHeightHex + userIndexHex + weightHex + userNameHex
        Logger.d("syncUserInfo 组装用户信息完成 len = ${userDataHex.length / 2}   userDataHex = ${userDataHex}")

        return userDataHex
    }

/**
     * 组装同步用户信息
     */
    fun getSyncUserInfoBorreCHex(userModel: PPUserModel): String {
        // Profile variant with the athlete flag as its own full byte ("01" or "00"), no PIndex and
        // no name.
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        val userIdHex =
            TorreConfig.getUseridHex(userModel.userID, userModel.memberID)

        //用户id
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        //用户年龄
        val ageHex = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")

        //用户性别
        val sex = UserUtil.getEnumSex(userModel.sex)
        val sexHex = ByteUtil.decimal2Hex(sex)
        Logger.v("syncUserInfo sexHex = $sexHex")

        //用户身高
        val height = userModel.userHeight
        val userHeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(height), 4))
        Logger.v("syncUserInfo heightHex = $userHeightHex")


        //运动员
        var athleteModeHex = if (userModel.isAthleteMode) "01" else "00"
        Logger.v("syncUserInfo athleteModeHex = ${athleteModeHex}")

        //测量预估体重
        val weight = ((userModel.weightKg + 0.005) * 100).toInt()
        var weightHex =  ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(weight), 4))
        Logger.v("syncUserInfo weightHex = ${weightHex}")

        // Layout: identity, age, sex, height (2 bytes), athlete byte, weight (2 bytes).
        val userDataHex =
            userIdHex + ageHex + sexHex + userHeightHex + athleteModeHex + weightHex
        Logger.d("syncUserInfo 组装用户信息完成 len = ${userDataHex.length / 2}   userDataHex = ${userDataHex}")

        return userDataHex
    }



    /**
     * 组装同步用户信息
     */
    fun getSyncUserInfoCF608Hex(userModel: PPUserModel): String {
        // Same layout as getSyncUserInfoBorreAHex, but without the trailing name field.
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        val userIdHex =
            TorreConfig.getUseridHex(userModel.userID, userModel.memberID)

        //用户id
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        //用户年龄
        val ageHex = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")

        //用户性别
        val sex = UserUtil.getEnumSex(userModel.sex)
        val sexHex = ByteUtil.decimal2Hex(sex)
        Logger.v("syncUserInfo sexHex = $sexHex")

        //用户身高
        val height = userModel.userHeight
        val userHeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(height), 4))
        Logger.v("syncUserInfo heightHex = $userHeightHex")


        //用户序号低7位 + 运动员标志1位
        var userIndex = if (userModel.isAthleteMode) "1" else "0"
        var userIndexBitnary = Integer.toBinaryString(userModel.PIndex)
        val format = String.format("%8s", userIndexBitnary)
        userIndexBitnary = format.replace(' ', '0').substring(1,8)
        userIndexBitnary = userIndexBitnary + userIndex
        var userIndexHex = ByteUtil.binaryToHex(userIndexBitnary)
        Logger.v("syncUserInfo userIndexHex = ${userIndexHex} userIndexBitnary:${userIndexBitnary}")

        //测量预估体重
        val weight = ((userModel.weightKg + 0.005) * 100).toInt()
        var weightHex =  ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(weight), 4))
        Logger.v("syncUserInfo weightHex = ${weightHex}")

        // Layout: identity, age, sex, height, packed index byte, weight.
        val userDataHex =
            userIdHex + ageHex + sexHex +userHeightHex+ userIndexHex + weightHex
        Logger.d("syncUserInfo 组装用户信息完成 len = ${userDataHex.length / 2}   userDataHex = ${userDataHex}")

        return userDataHex
    }

    /**
     * 组装同步用户信息
     */
    fun getSyncUserWeightInfoBorreCHex(userModel: PPUserModel,command:Int): String {
        // Builds a weight-history record that carries a command byte. Layout: identity, target
        // weight, ideal weight, command byte, 7 weight slots, 7 time slots, the constant "0002",
        // then the current weight from TorreConfig.weightKgToHex.
        Logger.d("getSyncUserSevenWeightInfoHex :command="+command)
        val userIdHex =
            TorreConfig.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装7天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        val targetWeightHex = getTargetWeightHex(userModel.targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        val ideaWeightHex = getTargetWeightHex(userModel.ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $ideaWeightHex")
        var userWeightArray = userModel.userWeightArray
        var userWeightTimeArray = userModel.userWeightTimeArray
        // Takes the first seven entries at most, in array order. Unlike
        // getSyncUserSevenWeightInfoHex, it does not first cut the array down to its last seven.
        val sevenDayDataNum = min(userWeightArray?.size ?: 0, 7)
        Logger.v("syncUserInfo sevenDayDataNum = ${ByteUtil.decimal2Hex(sevenDayDataNum)}")
        val sevenWeightDataHexBuilder: StringBuilder = StringBuilder()
        val sevenWeightDataTimeDataHexBuilder = StringBuilder()
        if (userWeightArray != null && sevenDayDataNum > 0) {
            for (i in 0 until sevenDayDataNum) {
                var weight = userWeightArray[i]
                // When command is 5, each weight is truncated to an Int as given, so 6500.0 stays
                // 6500. For any other command, kilograms are rounded to hundredths, so 65.0
                // becomes 6500.
                var iWeight = (if (command==5) weight else (weight+0.005)*100).toInt()
                val time = userWeightTimeArray[i]
                // Times are taken as milliseconds and divided by 1000 to give seconds. For
                // example, 86400000 ms becomes 86400 s, which fills 4 bytes after padding to 8 hex
                // characters.
                var iTime = time / 1000
                // A negative quotient is replaced by the current clock reading instead of being
                // sent as is.
                if (iTime < 0) {
                    iTime = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i:${i} iWeight:${iWeight} time:${iTime}")
                val iWeightHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 4)
                sevenWeightDataHexBuilder.append(ByteUtil.hexToLittleEndianMode(iWeightHex))
                val iTimehex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iTime), 8)
                sevenWeightDataTimeDataHexBuilder.append(ByteUtil.hexToLittleEndianMode(iTimehex))
            }
        }
        // After the loop, the weight field is padded to 28 hex characters (7 × 2 bytes) and the
        // time field to 56 (7 × 4 bytes), so the layout is fixed even with fewer than seven
        // entries. The command is written as one hex byte, so 5 becomes "05" and 10 "0A".
        val sevenDayData = sevenWeightDataHexBuilder.toString()
        val sevenDayDataHex = ByteUtil.autoPadZero(sevenDayData, 28)
        val sevenDayDataTime = sevenWeightDataTimeDataHexBuilder.toString()
        val sevenDayDataTimeHex = ByteUtil.autoPadZero(sevenDayDataTime, 56)
        Logger.v("syncUserInfo sevenDayData = ${sevenDayDataHex}")
        Logger.v("syncUserInfo sevenDayDataTimeHex = ${sevenDayDataTimeHex}")

        //用户信息、目标体重、理想体重、命令、历史体重及时间
        var userDataHex = "$userIdHex" +
                "$targetWeightHex" +
                "$ideaWeightHex" +
                ByteUtil.decimal2Hex(command) +
                "${sevenDayDataHex}${sevenDayDataTimeHex}"
        Logger.d("添加体重的信息userModel.weightKg=："+userModel.weightKg)
        val weight = TorreConfig.weightKgToHex(userModel.weightKg)
        Logger.d("weightDataHex = "+weight)


        // The current weight is appended after the history, preceded by the fixed "0002" marker.
        userDataHex = userDataHex+"0002"+weight
        Logger.d("syncUserInfo 组装用户七天体重信息完成 len = ${userDataHex.length / 2}   userDataHex2 = ${userDataHex}  command="+command)

        return userDataHex
    }




    /**
     * 组装同步用户信息
     */
    fun getSyncUserSevenWeightInfoHex(userModel: PPUserModel): String {
        // Builds the 7-entry history record: identity, target and ideal weight, a "00" byte, 7
        // weight slots and 7 time slots, the fixed fat type "FF00", then eight 2-byte body metrics
        // in a fixed order.
        val userIdHex =
            TorreConfig.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装7天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        val targetWeightHex = getTargetWeightHex(userModel.targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        val ideaWeightHex = getTargetWeightHex(userModel.ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $ideaWeightHex")
        var userWeightArray = userModel.userWeightArray
        var userWeightTimeArray = userModel.userWeightTimeArray
        // Only the newest seven entries are kept. With 10 weights, copyOfRange keeps indices 3 to
        // 9. The time array is trimmed on its own by the same rule, so the two arrays line up only
        // if they had the same length.
        if (userWeightArray!=null && userWeightArray.size>7){
            userWeightArray = userWeightArray.copyOfRange(userWeightArray.size-7,userWeightArray.size)
        }

        if (userWeightTimeArray!=null && userWeightTimeArray.size>7){
            userWeightTimeArray = userWeightTimeArray.copyOfRange(userWeightTimeArray.size-7,userWeightTimeArray.size)
        }

        // After trimming, this count is at most 7. It drives the loop, and the padding that
        // follows fills any unused slots.
        val sevenDayDataNum = min(userWeightArray?.size ?: 0, 7)
        Logger.v("syncUserInfo sevenDayDataNum = ${ByteUtil.decimal2Hex(sevenDayDataNum)}")
        val sevenWeightDataHexBuilder: StringBuilder = StringBuilder()
        val sevenWeightDataTimeDataHexBuilder = StringBuilder()
        if (userWeightArray != null && sevenDayDataNum > 0) {
            for (i in 0 until sevenDayDataNum) {
                val weight = userWeightArray[i]
                // Each history weight is rounded to 0.01 kg: 58.37 becomes 5837, written as 2
                // reversed bytes.
                var iWeight = ((weight+0.005)*100).toInt()
                val time = userWeightTimeArray[i]
                var iTime = time / 1000
                if (iTime < 0) {
                    iTime = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i:${i} iWeight:${iWeight} time:${iTime}")
                val iWeightHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 4)
                sevenWeightDataHexBuilder.append(ByteUtil.hexToLittleEndianMode(iWeightHex))
                val iTimehex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iTime), 8)
                sevenWeightDataTimeDataHexBuilder.append(ByteUtil.hexToLittleEndianMode(iTimehex))
            }
        }
        val sevenDayData = sevenWeightDataHexBuilder.toString()
        // 28 hex characters for 7 two-byte weights and 56 for 7 four-byte times; shorter histories
        // are filled out by autoPadZero.
        val sevenDayDataHex = ByteUtil.autoPadZero(sevenDayData, 28)
        val sevenDayDataTime = sevenWeightDataTimeDataHexBuilder.toString()
        val sevenDayDataTimeHex = ByteUtil.autoPadZero(sevenDayDataTime, 56)
        Logger.v("syncUserInfo sevenDayData = ${sevenDayDataHex}")
        Logger.v("syncUserInfo sevenDayDataTimeHex = ${sevenDayDataTimeHex}")

        //脂肪类型
        val fatTypeHex = "FF00"
        Logger.v("syncUserInfo fatTypeHex = ${fatTypeHex}")

        //bmi
        var value = Math.round(PPUtil.keep1Point1(userModel.bmi) * 100).toInt()
        // BMI goes through keep1Point1, is then scaled by 100 and rounded. A value of 22.5
        // becomes 2250, which is 0x08CA, written as 2 reversed bytes.
        val bmiHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(value), 4))
        Logger.v("syncUserInfo bmiHex = $bmiHex")

        //脂肪
        var bodyFatKg = Math.round(PPUtil.keep1Point1(userModel.bodyfat) * 100).toInt()
        // Body fat uses the same ×100 scaling as BMI, so 18.0 becomes 1800.
        val bodyfatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(bodyFatKg), 4))
        Logger.v("syncUserInfo bodyfatHex = $bodyfatHex")

        //心率
        var heartRateHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(userModel.heartRate * 10),
                4
            )
        )
        // Heart rate is scaled by 10: 72 bpm gives 720, which is 0x02D0.
        Logger.v("syncUserInfo heartRateHex = $heartRateHex")

        //肌肉率
        var muscleRate = Math.round(PPUtil.keep1Point1(userModel.muscleRate) * 100).toInt()
        // Muscle rate follows the same keep1Point1 ×100 rule as BMI and body fat.
        val muscleRateHex =
            ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(muscleRate), 4))
        Logger.v("syncUserInfo muscleRateHex = $muscleRateHex")

        //肌肉质量
        var muscleKg = PPUtil.xmToIntValue(
            userModel.muscle,
            BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()
        )
        // Muscle and bone mass are converted by PPUtil.xmToIntValue with the Point005 accuracy
        // type, not by the ×100 rule used for the rates.
        val muscleHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(
                        muscleKg
                    ), 4
                )
            )
        Logger.v("syncUserInfo muscleHex = $muscleHex")

        //骨质量
        var boneKg = PPUtil.xmToIntValue(
            userModel.bone,
            BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()
        )
        val boneHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(
                        boneKg
                    ), 4
                )
            )
        Logger.v("syncUserInfo boneHex = $boneHex")


        //骨率
        var boneRateKg = Math.round(PPUtil.keep1Point1(userModel.boneRate) * 100).toInt()
        // Bone rate and water rate both use the keep1Point1 ×100 scaling.
        val boneRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(boneRateKg), 4))
        Logger.v("syncUserInfo boneRateHex = $boneRateHex")

        //水份率
        var waterRateKg = Math.round(PPUtil.keep1Point1(userModel.waterRate) * 100).toInt()
        val waterRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(waterRateKg), 4))
        Logger.v("syncUserInfo waterRateHex = ${waterRateHex}")

        //一句（用户信息、历史体重、历史体脂（bmi,体脂率，心率，肌肉率，肌肉质量，骨质量，骨率，水份率））
        val userDataHex = "$userIdHex" +
                "$targetWeightHex" +
                "$ideaWeightHex" +
                "00" +
                "${sevenDayDataHex}${sevenDayDataTimeHex}" +
                "" + fatTypeHex +
                "" + bmiHex +
                "" + bodyfatHex +
                "" + heartRateHex +
                "" + muscleRateHex +
                "" + muscleHex +
                "" + boneHex +
                "" + boneRateHex +
                "" + waterRateHex
        // Fields follow the history in this order: fat type, BMI, body fat, heart rate, muscle
        // rate, muscle mass, bone mass, bone rate, water rate. The receiver reads them by
        // position, so reordering breaks decoding.
        Logger.d("syncUserInfo 组装用户七天体重信息完成 len = ${userDataHex.length / 2}   userDataHex = ${userDataHex}")

        return userDataHex
    }


    /**
     * 组装同步用户信息
     */
    fun getSyncUser14WeightInfoHex(userModel: PPUserModel): String {
        // Same record as the 7-entry version, but with 14 weight and time slots.
        val userIdHex =
            TorreConfig.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装14天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        val targetWeightHex = getTargetWeightHex(userModel.targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        val ideaWeightHex = getTargetWeightHex(userModel.ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $ideaWeightHex")
        var userWeightArray = userModel.userWeightArray
        var userWeightTimeArray = userModel.userWeightTimeArray
        // Keeps the newest 14 entries; each array is trimmed on its own.
        if (userWeightArray!=null && userWeightArray.size>14){
            userWeightArray = userWeightArray.copyOfRange(userWeightArray.size-14,userWeightArray.size)
        }

        if (userWeightTimeArray!=null && userWeightTimeArray.size>14){
            userWeightTimeArray = userWeightTimeArray.copyOfRange(userWeightTimeArray.size-14,userWeightTimeArray.size)
        }

        // The variable name says seven, but here the count is capped at 14.
        var sevenDayDataNum = min(userWeightArray?.size ?: 0, 14)
        Logger.v("syncUserInfo sevenDayDataNum = ${ByteUtil.decimal2Hex(sevenDayDataNum)}")
        val sevenWeightDataHexBuilder: StringBuilder = StringBuilder()
        val sevenWeightDataTimeDataHexBuilder = StringBuilder()
        if (userWeightArray != null && sevenDayDataNum > 0) {
            for (i in 0 until sevenDayDataNum) {
                val weight = userWeightArray[i]
                var iWeight = ((weight+0.005)*100).toInt()
                val time = userWeightTimeArray[i]
                var iTime = time / 1000
                if (iTime < 0) {
                    iTime = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i:${i} iWeight:${iWeight} time:${iTime}")
                val iWeightHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 4)
                sevenWeightDataHexBuilder.append(ByteUtil.hexToLittleEndianMode(iWeightHex))
                val iTimehex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iTime), 8)
                sevenWeightDataTimeDataHexBuilder.append(ByteUtil.hexToLittleEndianMode(iTimehex))
            }
        }
        // The weights are padded to 28 * 2 = 56 hex characters (14 × 2 bytes). On the next lines,
        // the times are padded to 14 * 8 = 112 hex characters (14 × 4 bytes).
        var sevenDayData = sevenWeightDataHexBuilder.toString()
        //不足14天的补零
        val sevenDayDataHex = ByteUtil.autoPadZero(sevenDayData, 28 * 2)
        val sevenDayDataTime = sevenWeightDataTimeDataHexBuilder.toString()
        val sevenDayDataTimeHex = ByteUtil.autoPadZero(sevenDayDataTime, 14 * 8)
        Logger.v("syncUserInfo sevenDayData = ${sevenDayDataHex}")
        Logger.v("syncUserInfo sevenDayDataTimeHex = ${sevenDayDataTimeHex}")

        //脂肪类型
        val fatTypeHex = "FF00"
        Logger.v("syncUserInfo fatTypeHex = ${fatTypeHex}")

        //bmi
        var value = Math.round(PPUtil.keep1Point1(userModel.bmi) * 100).toInt()
        // BMI and the following metrics are encoded exactly as in the 7-entry record.
        val bmiHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(value), 4))
        Logger.v("syncUserInfo bmiHex = $bmiHex")

        //脂肪
        var bodyFatKg = Math.round(PPUtil.keep1Point1(userModel.bodyfat) * 100).toInt()
        val bodyfatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(bodyFatKg), 4))
        Logger.v("syncUserInfo bodyfatHex = $bodyfatHex")

        //心率
        var heartRateHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(userModel.heartRate * 10),
                4
            )
        )
        Logger.v("syncUserInfo heartRateHex = $heartRateHex")

        //肌肉率
        var muscleRate = Math.round(PPUtil.keep1Point1(userModel.muscleRate) * 100).toInt()
        val muscleRateHex =
            ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(muscleRate), 4))
        Logger.v("syncUserInfo muscleRateHex = $muscleRateHex")

        //肌肉质量
        var muscleKg = PPUtil.xmToIntValue(
            userModel.muscle,
            BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()
        )
        val muscleHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(
                        muscleKg
                    ), 4
                )
            )
        Logger.v("syncUserInfo muscleHex = $muscleHex")

        //骨质量
        var boneKg = PPUtil.xmToIntValue(
            userModel.bone,
            BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()
        )
        val boneHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(
                        boneKg
                    ), 4
                )
            )
        Logger.v("syncUserInfo boneHex = $boneHex")


        //骨率
        var boneRateKg = Math.round(PPUtil.keep1Point1(userModel.boneRate) * 100).toInt()
        val boneRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(boneRateKg), 4))
        Logger.v("syncUserInfo boneRateHex = $boneRateHex")

        //水份率
        var waterRateKg = Math.round(PPUtil.keep1Point1(userModel.waterRate) * 100).toInt()
        val waterRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(waterRateKg), 4))
        Logger.v("syncUserInfo waterRateHex = ${waterRateHex}")

        //一句（用户信息、历史体重、历史体脂（bmi,体脂率，心率，肌肉率，肌肉质量，骨质量，骨率，水份率））
        val userDataHex = "$userIdHex" +
                "$targetWeightHex" +
                "$ideaWeightHex" +
                "00" +
                "${sevenDayDataHex}${sevenDayDataTimeHex}" +
                "" + fatTypeHex +
                "" + bmiHex +
                "" + bodyfatHex +
                "" + heartRateHex +
                "" + muscleRateHex +
                "" + muscleHex +
                "" + boneHex +
                "" + boneRateHex +
                "" + waterRateHex
        // Only the history section is longer than in the 7-entry record; the metric block that
        // follows is the same.
        Logger.d("syncUserInfo 组装用户七天体重信息完成 len = ${userDataHex.length / 2}   userDataHex = ${userDataHex}")

        return userDataHex
    }

    /**
     * 组装同步用户信息
     */
    fun getSyncUser16WeightInfoHex(userModel: PPUserModel): String {
        // Same record as the 7-entry version, but with 16 weight and time slots.
        val userIdHex =
            TorreConfig.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装16天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        val targetWeightHex = getTargetWeightHex(userModel.targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        val ideaWeightHex = getTargetWeightHex(userModel.ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $ideaWeightHex")
        var userWeightArray = userModel.userWeightArray
        var userWeightTimeArray = userModel.userWeightTimeArray
        // Keeps the newest 16 entries of each array; 20 weights become indices 4 to 19.
        if (userWeightArray!=null && userWeightArray.size>16){
            userWeightArray = userWeightArray.copyOfRange(userWeightArray.size-16,userWeightArray.size)
        }

        if (userWeightTimeArray!=null && userWeightTimeArray.size>16){
            userWeightTimeArray = userWeightTimeArray.copyOfRange(userWeightTimeArray.size-16,userWeightTimeArray.size)
        }

        var sevenDayDataNum = min(userWeightArray?.size ?: 0, 16)
        Logger.v("syncUserInfo sevenDayDataNum = ${ByteUtil.decimal2Hex(sevenDayDataNum)}")
        val sevenWeightDataHexBuilder: StringBuilder = StringBuilder()
        val sevenWeightDataTimeDataHexBuilder = StringBuilder()
        if (userWeightArray != null && sevenDayDataNum > 0) {
            for (i in 0 until sevenDayDataNum) {
                val weight = userWeightArray[i]
                var iWeight = ((weight+0.005)*100).toInt()
                val time = userWeightTimeArray[i]
                var iTime = time / 1000
                if (iTime < 0) {
                    iTime = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i:${i} iWeight:${iWeight} time:${iTime}")
                val iWeightHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 4)
                sevenWeightDataHexBuilder.append(ByteUtil.hexToLittleEndianMode(iWeightHex))
                val iTimehex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iTime), 8)
                sevenWeightDataTimeDataHexBuilder.append(ByteUtil.hexToLittleEndianMode(iTimehex))
            }
        }
        // The weight field is padded to 64 hex characters (16 × 2 bytes) and the time field to 128
        // (16 × 4 bytes).
        var sevenDayData = sevenWeightDataHexBuilder.toString()
        //不足16天的补零
        val sevenDayDataHex = ByteUtil.autoPadZero(sevenDayData, 64)
        val sevenDayDataTime = sevenWeightDataTimeDataHexBuilder.toString()
        val sevenDayDataTimeHex = ByteUtil.autoPadZero(sevenDayDataTime, 128)
        Logger.v("syncUserInfo sevenDayData = ${sevenDayDataHex}")
        Logger.v("syncUserInfo sevenDayDataTimeHex = ${sevenDayDataTimeHex}")

        //脂肪类型
        val fatTypeHex = "FF00"
        Logger.v("syncUserInfo fatTypeHex = ${fatTypeHex}")

        //bmi
        var value = Math.round(PPUtil.keep1Point1(userModel.bmi) * 100).toInt()
        // The metric encoding matches the 7- and 14-entry records.
        val bmiHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(value), 4))
        Logger.v("syncUserInfo bmiHex = $bmiHex")

        //脂肪
        var bodyFatKg = Math.round(PPUtil.keep1Point1(userModel.bodyfat) * 100).toInt()
        val bodyfatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(bodyFatKg), 4))
        Logger.v("syncUserInfo bodyfatHex = $bodyfatHex")

        //心率
        var heartRateHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(userModel.heartRate * 10),
                4
            )
        )
        Logger.v("syncUserInfo heartRateHex = $heartRateHex")

        //肌肉率
        var muscleRate = Math.round(PPUtil.keep1Point1(userModel.muscleRate) * 100).toInt()
        val muscleRateHex =
            ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(muscleRate), 4))
        Logger.v("syncUserInfo muscleRateHex = $muscleRateHex")

        //肌肉质量
        var muscleKg = PPUtil.xmToIntValue(
            userModel.muscle,
            BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()
        )
        val muscleHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(
                        muscleKg
                    ), 4
                )
            )
        Logger.v("syncUserInfo muscleHex = $muscleHex")

        //骨质量
        var boneKg = PPUtil.xmToIntValue(
            userModel.bone,
            BrileLorDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.getType()
        )
        val boneHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(
                        boneKg
                    ), 4
                )
            )
        Logger.v("syncUserInfo boneHex = $boneHex")


        //骨率
        var boneRateKg = Math.round(PPUtil.keep1Point1(userModel.boneRate) * 100).toInt()
        val boneRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(boneRateKg), 4))
        Logger.v("syncUserInfo boneRateHex = $boneRateHex")

        //水份率
        var waterRateKg = Math.round(PPUtil.keep1Point1(userModel.waterRate) * 100).toInt()
        val waterRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(waterRateKg), 4))
        Logger.v("syncUserInfo waterRateHex = ${waterRateHex}")

        //一句（用户信息、历史体重、历史体脂（bmi,体脂率，心率，肌肉率，肌肉质量，骨质量，骨率，水份率））
        val userDataHex = "$userIdHex" +
                "$targetWeightHex" +
                "$ideaWeightHex" +
                "00" +
                "${sevenDayDataHex}${sevenDayDataTimeHex}" +
                "" + fatTypeHex +
                "" + bmiHex +
                "" + bodyfatHex +
                "" + heartRateHex +
                "" + muscleRateHex +
                "" + muscleHex +
                "" + boneHex +
                "" + boneRateHex +
                "" + waterRateHex
        // Total length is the identity field plus the target and ideal weights, one "00" byte, 96
        // bytes of history and 18 bytes of fat type and metrics.
        Logger.d("syncUserInfo 组装用户16天体重信息完成 len = ${userDataHex.length / 2}   userDataHex = ${userDataHex}")

        return userDataHex
    }


    /**
     * Converts kilograms to hundredths with BigDecimal built from the decimal string, so 13.2
     * gives exactly 1320 with no binary rounding drift. toInt then truncates any further digits:
     * 13.257 gives 1325. The result is left-padded to 4 hex characters and byte-reversed.
     */
    private fun getTargetWeightHex(targetWeightKg: Double): String {
        //targetWeightHex 占2个字节  05 28=1320=13.20kg
        var weightKg =
            BigDecimal(targetWeightKg.toString()).multiply(BigDecimal("100")).toInt()
        var targetWeightHex = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(weightKg), 4)
        targetWeightHex = ByteUtil.hexToLittleEndianMode(targetWeightHex)
        return targetWeightHex
    }

    /**
     * 2字节小端序体重，单位0.01kg
     */
    fun getWeightKg(reciveData: String): Double {
        // Reads the first two bytes in swapped order. "6419" becomes "1964", which is 6500,
        // returned as 65.0 kg. The input must hold at least 4 hex characters, or substring throws.
        val weightKgLowHex = reciveData.substring(0, 2)
        val weightKgHex = reciveData.substring(2, 4) + weightKgLowHex
        val weightKg = ByteUtil.hexToTen(weightKgHex)
        return weightKg / 100.0
    }

    /**
     * 2字节小端序体重，单位0.01kg
     */
    fun getWeightKgInt(reciveData: String): Int {
        // Same 2-byte swap as getWeightKg, but returns the raw count of 0.01 kg without dividing.
        val weightKgLowHex = reciveData.substring(0, 2)
        val weightKgHex = reciveData.substring(2, 4) + weightKgLowHex
        val weightKg = ByteUtil.hexToTen(weightKgHex)
        return weightKg
    }

    /**
     * Rebuilds a 4-byte little-endian value by reversing its bytes. "10270000" becomes "00002710",
     * which is 10000. The input needs at least 8 hex characters.
     */
    fun getImpedance(reciveData: String): Int {
        //4字节小端序，按字节倒序拼接
        val byte0 = reciveData.substring(0, 2)
        val byte1 = reciveData.substring(2, 4)
        val byte2 = reciveData.substring(4, 6)
        val byte3 = reciveData.substring(6, 8)
        val impedanceHex = byte3 + byte2 + byte1 + byte0
        return ByteUtil.hexToTen(impedanceHex)
    }

    /**
     * "00" and "FF" both mean no reading and give 0; any other byte is parsed as a plain number,
     * so "48" gives 72.
     */
    fun getHeartRate(heartRateHex: String): Int {
        return if (heartRateHex == "00" || heartRateHex == "FF") {
            0
        } else {
            ByteUtil.hexToTen(heartRateHex)
        }
    }

    /**
     * 1字节表示单位
     */
    fun getPpUnitType(reciveData: String): PPUnitType {
        // The unit is read from the 7th byte (hex characters 12 to 14) of the given string and
        // mapped through UnitUtil.unitTorre2PPUnit.
        val uintHex = reciveData.substring(12, 14)

        return UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(uintHex))
    }

    /**
     * Decodes a 4-byte little-endian count of seconds and formats it with DateUtil.formatDatetime.
     * "00E1F505" becomes 0x05F5E100, which is 100000000 seconds.
     */
    fun getTime(hex: String): String {
        //4字节小端序秒级时间戳
        val byte0 = hex.substring(0, 2)
        val byte1 = hex.substring(2, 4)
        val byte2 = hex.substring(4, 6)
        val byte3 = hex.substring(6, 8)
        // hexToTenL is used here because the value must be a Long, so that multiplying it by 1000
        // to get milliseconds stays in range.
        val time = ByteUtil.hexToTenL(byte3 + byte2 + byte1 + byte0)

        val mDate = Date()
        mDate.time = time * 1000
        val formatDatetime = DateUtil.formatDatetime(mDate)
        return formatDatetime
    }

    /**
     * Same decoding as getTime, but returns the instant in milliseconds instead of a formatted
     * string.
     */
    fun getTimeL(hex: String): Long {
        //4字节小端序秒级时间戳，返回毫秒
        val byte0 = hex.substring(0, 2)
        val byte1 = hex.substring(2, 4)
        val byte2 = hex.substring(4, 6)
        val byte3 = hex.substring(6, 8)
        val time = ByteUtil.hexToTenL(byte3 + byte2 + byte1 + byte0)
        return time * 1000L
    }


    /**
     * Produces a 12-byte name field as 24 hex characters. Only ASCII letters and digits are
     * encoded, one byte each. Longer names are cut to 12 characters, and shorter ones are filled
     * out with zeros on the right.
     */
    private fun getUserNameHex(userName: String): String {
        // The pattern matches any string that contains at least one character outside a–z, A–Z and
        // 0–9, so a single space or accented letter zeroes the whole name. An empty name does not
        // match, and it still ends up as 24 zeros through the padding.
        val pattern = Regex(".*[^a-zA-Z0-9].*") // 匹配不允许的字符
        val containsNonLetter = pattern.matches(userName)
        if (containsNonLetter) {
            Logger.v("syncUserInfo userName = $userName contains invalid characters, return 24 zeros")
            return "000000000000000000000000"
        }

        // Each character is written as its two-digit uppercase hex code: "Tom" becomes "546F6D".
        val hexString = userName.map { "%02X".format(it.code) }.joinToString("")
        var userNameHex = hexString
        Logger.v("syncUserInfo userName = $userName filter to hex:$hexString")
        // Names longer than 12 characters keep only their first 12.
        if (userNameHex.length > 24) {
            userNameHex = userNameHex.substring(0, 24)
        } else if (userNameHex.length < 24) {
            // Left-justifying in a 24-wide field and then turning the spaces into zeros fills the
            // name on the right. "546F6D" becomes "546F6D" followed by 18 zeros.
            userNameHex = String.format("%-24s", userNameHex)
            userNameHex = userNameHex.replace(' ', '0')
        }
        return userNameHex
    }

}
