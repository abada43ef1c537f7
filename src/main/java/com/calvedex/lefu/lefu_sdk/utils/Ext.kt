/*
 * Translates scale data between two parallel sets of types: the LF-prefixed models and enums from
 * the pigeon_generate api_lf_manager package, and the IDO-prefixed models and enums from
 * com.vallelia.fatscale. The model converters build a fresh target object field by field and pass every
 * enum-typed field through the matching single-enum mapper. The enum mappers are stateless `when`
 * expressions that fall back to a fixed default for null or unlisted input, so most LF-to-IDO
 * mappers have an IDO-to-LF mirror that must be kept in step. No state is shared and no call order
 * is required. The converters that wrap their work in try/catch log through LogTool and return an
 * empty or partly filled model instead of throwing, and the two `string` extensions give flat
 * one-line dumps for logging.
 */
package com.calvedex.lefu.lefu_sdk.utils

import com.vallelia.fatscale.bluetooth.device.ScaleDevice
import com.vallelia.fatscale.enums.IDOBleSwitchState
import com.vallelia.fatscale.enums.IDOBodyDetailType
import com.vallelia.fatscale.enums.IDOBodyFatGrade
import com.vallelia.fatscale.enums.IDOBodyHealthAssessment
import com.vallelia.fatscale.enums.IDODeviceAccuracyType
import com.vallelia.fatscale.enums.IDODeviceCalcuteType
import com.vallelia.fatscale.enums.IDODeviceProtocolType
import com.vallelia.fatscale.enums.IDODeviceType
import com.vallelia.fatscale.enums.IDOScaleDevicePlatForm
import com.vallelia.fatscale.enums.IDOUnitType
import com.vallelia.fatscale.enums.IDOUserGender
import com.vallelia.fatscale.log.LogTool
import com.vallelia.fatscale.model.ScaleBodyBaseModel
import com.vallelia.fatscale.model.ScaleBodyFatModel
import com.vallelia.fatscale.model.ScaleUserModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LF8ElectrodeRawModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetoothAdvDeviceModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetoothScaleBaseModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetoothState
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBodyDetailType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBodyFatErrorType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBodyFatGrade
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBodyFatModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBodyHealthAssessment
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFCommonBodyPartsLevel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFCommonEquilibriumLevel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceAccuracyType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceCalculateType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceConnectType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceGenderType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDevicePowerType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceProtocolType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceUnit
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFWeighDevicePlatform

/**
 * Returns a new model carrying every field of p0 except the fating flag, which is taken from
 * isFating. If p0 is null, all nullable fields come out null and the three Boolean flags come out
 * false. The bare isFating argument fills whatever constructor parameter sits in that slot. Kotlin
 * accepts that positional argument only while every named argument before it stays in its declared
 * position, so reordering those named arguments will stop it compiling.
 */
fun copyLFBluetoothScaleBaseModel(p0: LFBluetoothScaleBaseModel?, isFating: Boolean): LFBluetoothScaleBaseModel {
    // Any exception thrown while building the copy is caught, so callers always get a non-null
    // model back.
    return try {
        LFBluetoothScaleBaseModel(
            weight = p0?.weight,
            impedance = p0?.impedance,
            isEnd = p0?.isEnd,
            isPowerOff = p0?.isPowerOff,
            unit = p0?.unit,
            heartRate = p0?.heartRate,
            isHeartRating = p0?.isHeartRating ?: false,
            isFating,
            isOverload = p0?.isOverload ?: false,
            isPlus = p0?.isPlus ?: false,
            impedance100EnCode = p0?.impedance100EnCode,
            dateStr = p0?.dateStr,
            dateTimeInterval = p0?.dateTimeInterval,
            memberId = p0?.memberId,
            z100KhzLeftArmEnCode = p0?.z100KhzLeftArmEnCode,
            z100KhzLeftLegEnCode = p0?.z100KhzLeftLegEnCode,
            z100KhzRightArmEnCode = p0?.z100KhzRightArmEnCode,
            z100KhzRightLegEnCode = p0?.z100KhzRightLegEnCode,
            z100KhzTrunkEnCode = p0?.z100KhzTrunkEnCode,
            z20KhzLeftArmEnCode = p0?.z20KhzLeftArmEnCode,
            z20KhzLeftLegEnCode = p0?.z20KhzLeftLegEnCode,
            z20KhzRightArmEnCode = p0?.z20KhzRightArmEnCode,
            z20KhzRightLegEnCode = p0?.z20KhzRightLegEnCode,
            z20KhzTrunkEnCode = p0?.z20KhzTrunkEnCode
        )
    }catch (e: Exception) {
        // Logs the exception together with p0's toString so the failing input can be seen.
        LogTool.p("Ext", "copyLFBluetoothScaleBaseModel failed: $e, p0 = $p0")
        // Falls back to a model built entirely from constructor defaults, which drops every value
        // from p0, including isFating.
        LFBluetoothScaleBaseModel()
    }
}

/**
 * Converts an IDO body reading into the LF base model. Integer fields are widened with toLong, so
 * a stored weight of 7250 becomes 7250L with no rescaling. isEnd is always true and isPowerOff is
 * always false, whatever the source holds, so every converted reading is reported as finished. A
 * null p0 or null unit gives KG. impedance100EnCode and dateTimeInterval are not passed, so they
 * keep the constructor defaults.
 */
fun exchangeBodyModel(p0: ScaleBodyBaseModel?, isFating: Boolean): LFBluetoothScaleBaseModel {
    // Any exception during the conversion is caught, so a non-null model is always returned.
    return try {
        LFBluetoothScaleBaseModel(
            weight = p0?.weight?.toLong(),
            impedance = p0?.impedance?.toLong(),
            isEnd = true,
            isPowerOff = false,
            unit = exchangeLFUnitType(p0?.unit ?: IDOUnitType.Unit_KG),
            heartRate = p0?.heartRate?.toLong(),
            isHeartRating = p0?.isHeartRating ?: false,
            isFating,
            isOverload = p0?.isOverload ?: false,
            isPlus = p0?.isPlus ?: false,
            dateStr = p0?.dateStr,
            memberId = p0?.memberId,
            z100KhzLeftArmEnCode = p0?.z100KhzLeftArmEnCode,
            z100KhzLeftLegEnCode = p0?.z100KhzLeftLegEnCode?.toLong(),
            z100KhzRightArmEnCode = p0?.z100KhzRightArmEnCode?.toLong(),
            z100KhzRightLegEnCode = p0?.z100KhzRightLegEnCode?.toLong(),
            z100KhzTrunkEnCode = p0?.z100KhzTrunkEnCode?.toLong(),
            z20KhzLeftArmEnCode = p0?.z20KhzLeftArmEnCode?.toLong(),
            z20KhzLeftLegEnCode = p0?.z20KhzLeftLegEnCode?.toLong(),
            z20KhzRightArmEnCode = p0?.z20KhzRightArmEnCode?.toLong(),
            z20KhzRightLegEnCode = p0?.z20KhzRightLegEnCode?.toLong(),
            z20KhzTrunkEnCode = p0?.z20KhzTrunkEnCode?.toLong()
        )
    }catch (e: Exception) {
        // Logs the exception and the input's toString.
        LogTool.p("Ext", "exchangeBodyModel failed: $e, p0 = $p0")
        // Falls back to an all-default model, so none of p0's values and not even isFating reach
        // the caller.
        LFBluetoothScaleBaseModel()
    }
}

/**
 * Builds the IDO body model used for calculation from an 8-electrode raw reading. It fills the
 * weight, unit, heart rate and the ten 20 kHz/100 kHz impedance fields, then attaches a
 * ScaleUserModel built from p0.userModel and a ScaleDevice carrying the MAC and calculate type.
 * Every missing number becomes 0, a missing unit becomes KG, and a missing calculate type becomes
 * the unknown IDO type.
 */
fun exchangeCalculateModel(p0: LF8ElectrodeRawModel?): ScaleBodyBaseModel {
    // The model is created outside the try, so if a step throws, the caller still gets it with
    // whatever fields were set before the failure.
    val model = ScaleBodyBaseModel()
    try {
        // A null weight gives 0.0 here and 0 on the next line.
        model.weightKg = (p0?.weight ?: 0.0).toFloat()
        // Stores the weight as a whole number of hundredths of the input weight, rounded to the
        // nearest hundredth, so 72.5 becomes 7250, and 72.509 becomes about 7250.9 and then 7251.
        model.weight = Math.round((p0?.weight ?: 0.0) * 100).toInt()
        // The unit comes from the user model rather than from the reading itself; a null user
        // model or unit gives KG.
        model.unit = exchangeIDOUnitType(p0?.userModel?.unit ?: LFDeviceUnit.KG)
        // Narrows the Long heart rate to Int; a null heart rate gives 0.
        model.heartRate = (p0?.heartRate ?: 0L).toInt()
        // Each impedance defaults to 0 when absent, so a missing electrode value cannot be told
        // apart from a real zero.
        model.z100KhzLeftArmEnCode = p0?.z100KhzLeftArmEnCode ?: 0
        model.z100KhzLeftLegEnCode = p0?.z100KhzLeftLegEnCode ?: 0
        model.z100KhzRightArmEnCode = p0?.z100KhzRightArmEnCode ?: 0
        model.z100KhzRightLegEnCode = p0?.z100KhzRightLegEnCode ?: 0
        model.z100KhzTrunkEnCode = p0?.z100KhzTrunkEnCode ?: 0
        model.z20KhzLeftArmEnCode = p0?.z20KhzLeftArmEnCode ?: 0
        model.z20KhzLeftLegEnCode = p0?.z20KhzLeftLegEnCode ?: 0
        model.z20KhzRightArmEnCode = p0?.z20KhzRightArmEnCode ?: 0
        model.z20KhzRightLegEnCode = p0?.z20KhzRightLegEnCode ?: 0
        model.z20KhzTrunkEnCode = p0?.z20KhzTrunkEnCode ?: 0

        // Every user field reads through p0?.userModel, so a null user model leaves height and age
        // at 0 and both mode flags false.
        val sm = ScaleUserModel()
        // Height and age arrive as Long and are narrowed to Int.
        sm.userHeight = (p0?.userModel?.height ?: 0L).toInt()
        sm.age = (p0?.userModel?.age ?: 0L).toInt()
        // Only MALE maps to male. Null, FEMALE and any other value all map to female.
        sm.sex = if (p0?.userModel?.gender == LFDeviceGenderType.MALE) IDOUserGender.PPUserGenderMale else IDOUserGender.PPUserGenderFemale
        sm.isPregnantMode = p0?.userModel?.isPregnantMode ?: false
        sm.isAthleteMode = p0?.userModel?.isAthleteMode ?: false
        model.scaleUserModel = sm

        // The attached device holds only the MAC and the calculate type. The name is set to an
        // empty string rather than left null.
        val device = ScaleDevice()
        device.deviceName = ""
        device.deviceMac = p0?.deviceMac
        // LFDeviceCalculateType.UNKNOWN has no branch in exchangeIDOCalculateType, so a missing
        // type ends up as PPDeviceCalcuteTypeUnknow.
        device.deviceCalcuteType = exchangeIDOCalculateType(p0?.deviceCalculateType ?: LFDeviceCalculateType.UNKNOWN)
        model.deviceModel = device
    }catch (e: Exception) {
        // The exception is logged and swallowed, and the partly built model is still returned
        // below.
        LogTool.p("Ext", "exchangeCalculateModel failed: $e, p0 = $p0")
    }
    return model
}

/**
 * Maps each LF calculate type to the IDO type of the same meaning. ALTERNATENORMAL becomes
 * PPDeviceCalcuteTypeNormal, the one pair whose names differ. UNKNOWN, null and any value not
 * listed fall to PPDeviceCalcuteTypeUnknow. exchangeLFCalculateType is the reverse mapping, so a
 * value added to either enum needs a branch in both.
 */
fun exchangeIDOCalculateType(deviceCalculateType: LFDeviceCalculateType?): IDODeviceCalcuteType {
    return when (deviceCalculateType) {
        LFDeviceCalculateType.INSCALE -> IDODeviceCalcuteType.PPDeviceCalcuteTypeInScale
        LFDeviceCalculateType.DIRECT -> IDODeviceCalcuteType.PPDeviceCalcuteTypeDirect
        LFDeviceCalculateType.ALTERNATE -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate
        LFDeviceCalculateType.ALTERNATE8 -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8
        LFDeviceCalculateType.ALTERNATENORMAL -> IDODeviceCalcuteType.PPDeviceCalcuteTypeNormal
        LFDeviceCalculateType.NEEDNOT -> IDODeviceCalcuteType.PPDeviceCalcuteTypeNeedNot
        LFDeviceCalculateType.ALTERNATE8_0 -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0
        LFDeviceCalculateType.ALTERNATE8_1 -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1
        LFDeviceCalculateType.ALTERNATE4_0 -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0
        LFDeviceCalculateType.ALTERNATE4_1 -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1
        LFDeviceCalculateType.ALTERNATE8_2 -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2
        LFDeviceCalculateType.ALTERNATE8_3 -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3
        LFDeviceCalculateType.ALTERNATE8_4 -> IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4
        else -> IDODeviceCalcuteType.PPDeviceCalcuteTypeUnknow
    }
}

/**
 * Maps LF accuracy types one to one onto IDO accuracy types, with null and unlisted values giving
 * the unknown type. The reverse mapping is exchangeLFDeviceAccuracyType.
 */
fun exchangeIDODeviceAccuracyType(type: LFDeviceAccuracyType?): IDODeviceAccuracyType {
    return when (type) {
        LFDeviceAccuracyType.POINT01 -> IDODeviceAccuracyType.PPDeviceAccuracyTypePoint01
        LFDeviceAccuracyType.POINT005 -> IDODeviceAccuracyType.PPDeviceAccuracyTypePoint005
        LFDeviceAccuracyType.POINTG -> IDODeviceAccuracyType.PPDeviceAccuracyTypePointG
        LFDeviceAccuracyType.POINT01G -> IDODeviceAccuracyType.PPDeviceAccuracyTypePoint01G
        LFDeviceAccuracyType.POINT001 -> IDODeviceAccuracyType.PPDeviceAccuracyTypePoint001
        else -> IDODeviceAccuracyType.PPDeviceAccuracyTypeUnknow
    }
}

/**
 * Builds an IDO ScaleDevice from an LF advertisement model, copying name, MAC, sign and the four
 * enum-typed attributes. Power, RSSI, function type, advertisement length and platform are not
 * copied, so a round trip through exchangeLFDeviceModel does not restore them. A null p0 gives a
 * device with null strings and every enum set to its unknown value.
 */
fun exchangeIDODeviceModel(p0: LFBluetoothAdvDeviceModel?): ScaleDevice {
    val device = ScaleDevice()
    device.deviceName = p0?.deviceName
    device.deviceMac = p0?.deviceMac
    device.sign = p0?.sign
    device.deviceType = exchangeIDODeviceType(p0?.deviceType)
    device.deviceProtocolType = exchangeIDODeviceProtocolType(p0?.deviceProtocolType)
    device.deviceCalcuteType = exchangeIDOCalculateType(p0?.deviceCalculateType)
    device.deviceAccuracyType = exchangeIDODeviceAccuracyType(p0?.deviceAccuracyType)
    return device
}

/**
 * Maps LF protocol versions onto IDO protocol types, with null or unlisted values giving the
 * unknown type. The reverse mapping is exchangeLFDeviceProtocolType.
 */
fun exchangeIDODeviceProtocolType(type: LFDeviceProtocolType?): IDODeviceProtocolType {
    return when (type) {
        LFDeviceProtocolType.V2 -> IDODeviceProtocolType.PPDeviceProtocolTypeV2
        LFDeviceProtocolType.V3 -> IDODeviceProtocolType.PPDeviceProtocolTypeV3
        LFDeviceProtocolType.TORRE -> IDODeviceProtocolType.PPDeviceProtocolTypeTorre
        LFDeviceProtocolType.V4 -> IDODeviceProtocolType.PPDeviceProtocolTypeV4
        else -> IDODeviceProtocolType.PPDeviceProtocolTypeUnknow
    }
}

/**
 * Maps the four LF device types onto IDO device types, with anything else, including null, giving
 * the unknown type. The reverse mapping is exchangeLFDeviceType.
 */
fun exchangeIDODeviceType(type: LFDeviceType?): IDODeviceType {
    return when (type) {
        LFDeviceType.CF -> IDODeviceType.PPDeviceTypeCF
        LFDeviceType.CE -> IDODeviceType.PPDeviceTypeCE
        LFDeviceType.CB -> IDODeviceType.PPDeviceTypeCB
        LFDeviceType.CA -> IDODeviceType.PPDeviceTypeCA
        else -> IDODeviceType.PPDeviceTypeUnknow
    }
}

/**
 * Maps LF units onto IDO units one to one. Null and unlisted units give Unit_KG rather than an
 * unknown value, so a missing unit looks the same as a real kilogram reading. The reverse mapping
 * is exchangeLFUnitType, which uses the same KG fallback.
 */
fun exchangeIDOUnitType(type: LFDeviceUnit?): IDOUnitType {
    return when (type) {
        LFDeviceUnit.KG -> IDOUnitType.Unit_KG
        LFDeviceUnit.LB -> IDOUnitType.Unit_LB
        LFDeviceUnit.STLB -> IDOUnitType.PPUnitST_LB
        LFDeviceUnit.JIN -> IDOUnitType.PPUnitJin
        LFDeviceUnit.G -> IDOUnitType.PPUnitG
        LFDeviceUnit.LBOZ -> IDOUnitType.PPUnitLBOZ
        LFDeviceUnit.OZ -> IDOUnitType.PPUnitOZ
        LFDeviceUnit.MLWATER -> IDOUnitType.PPUnitMLWater
        LFDeviceUnit.MLMILK -> IDOUnitType.PPUnitMLMilk
        LFDeviceUnit.FLOZWATER -> IDOUnitType.PPUnitFL_OZ_WATER
        LFDeviceUnit.FLOZMILK -> IDOUnitType.PPUnitFL_OZ_MILK
        LFDeviceUnit.ST -> IDOUnitType.PPUnitST
        else -> IDOUnitType.Unit_KG
    }
}

/**
 * Only the explicit on and off switch states are mapped. Null and every other IDO state report
 * UNKNOWN.
 */
fun exchangeLFBluetoothState(idoBleSwitchState: IDOBleSwitchState?): LFBluetoothState {
    return when (idoBleSwitchState) {
        IDOBleSwitchState.PPBleSwitchStateOn -> LFBluetoothState.POWEREDON
        IDOBleSwitchState.PPBleSwitchStateOff -> LFBluetoothState.POWEREDOFF
        else -> {
            LFBluetoothState.UNKNOWN
        }
    }
}

/**
 * Maps IDO body-shape categories onto LF ones. There is no reverse mapping in this file. Null or
 * unlisted input gives THIN, so it cannot be told apart from a real thin result.
 */
fun exchangeLFBodyDetailType(type: IDOBodyDetailType?): LFBodyDetailType {
    return when (type) {
        IDOBodyDetailType.LF_BODY_TYPE_THIN -> LFBodyDetailType.THIN
        IDOBodyDetailType.LF_BODY_TYPE_THIN_MUSCLE -> LFBodyDetailType.THINMUSCLE
        IDOBodyDetailType.LF_BODY_TYPE_MUSCULAR -> LFBodyDetailType.MUSCULAR
        IDOBodyDetailType.LF_BODY_TYPE_LACK_EXERCISE -> LFBodyDetailType.LACKOFEXERCISE
        IDOBodyDetailType.LF_BODY_TYPE_STANDARD -> LFBodyDetailType.STANDARD
        IDOBodyDetailType.LF_BODY_TYPE_STANDARD_MUSCLE -> LFBodyDetailType.STANDARDMUSCLE
        IDOBodyDetailType.LF_BODY_TYPE_OBESE_FAT -> LFBodyDetailType.OBESEFAT
        IDOBodyDetailType.LF_BODY_TYPE_FAT_MUSCLE -> LFBodyDetailType.FATMUSCLE
        IDOBodyDetailType.LF_BODY_TYPE_MUSCLE_FAT -> LFBodyDetailType.MUSCLEFAT
        else -> LFBodyDetailType.THIN
    }
}

/**
 * Turns an integer error code into an LF body-fat error type. Codes 1 to 13 map in order from AGE
 * to IMPEDANCETRUNK, so 9 gives IMPEDANCERIGHTARM. Any other value, including 0 and negative
 * numbers, gives NONE.
 */
fun exchangeLFBodyFatErrorType(type: Int): LFBodyFatErrorType {
    return when (type) {
        1 -> LFBodyFatErrorType.AGE
        2 -> LFBodyFatErrorType.HEIGHT
        3 -> LFBodyFatErrorType.WEIGHT
        4 -> LFBodyFatErrorType.SEX
        5 -> LFBodyFatErrorType.PEOPLETYPE
        6 -> LFBodyFatErrorType.IMPEDANCETWOLEGS
        7 -> LFBodyFatErrorType.IMPEDANCETWOARMS
        8 -> LFBodyFatErrorType.IMPEDANCELEFTBODY
        9 -> LFBodyFatErrorType.IMPEDANCERIGHTARM
        10 -> LFBodyFatErrorType.IMPEDANCELEFTARM
        11 -> LFBodyFatErrorType.IMPEDANCELEFTLEG
        12 -> LFBodyFatErrorType.IMPEDANCERIGHTLEG
        13 -> LFBodyFatErrorType.IMPEDANCETRUNK
        else -> LFBodyFatErrorType.NONE
    }
}

/**
 * Converts a body-fat result into Dart's model: the figures widened to Double or Long, the error
 * type by its code (exchangeLFBodyFatErrorType), the levels and balances by theirs, grade, body type
 * and assessment through their mappers, and the measurement (impedances, unit, device) from the
 * result's base model. A null p0 gives an empty model.
 */
fun exchangeLFBodyFatModel(p0: ScaleBodyFatModel?): LFBodyFatModel {
    if (p0 == null) return LFBodyFatModel()
    val base = p0.scaleBodyBaseModel
    fun List<Float?>?.d() = this?.map { it?.toDouble() }
    return LFBodyFatModel(
        errorType = exchangeLFBodyFatErrorType(p0.scaleErrorType?.ordinal ?: 0),
        sex = p0.scaleSex?.let { if (it == IDOUserGender.PPUserGenderMale) LFDeviceGenderType.MALE else LFDeviceGenderType.FEMALE },
        heightCm = p0.scaleHeightCm.toLong(), age = p0.scaleAge.toLong(), weightKg = p0.scaleWeightKg.toDouble(),
        zTwoLegsEnCode = base?.impedance, impedance100EnCode = base?.impedance100EnCode,
        z100KhzLeftArmEnCode = base?.z100KhzLeftArmEnCode, z100KhzLeftLegEnCode = base?.z100KhzLeftLegEnCode,
        z100KhzRightArmEnCode = base?.z100KhzRightArmEnCode, z100KhzRightLegEnCode = base?.z100KhzRightLegEnCode,
        z100KhzTrunkEnCode = base?.z100KhzTrunkEnCode, z20KhzLeftArmEnCode = base?.z20KhzLeftArmEnCode,
        z20KhzLeftLegEnCode = base?.z20KhzLeftLegEnCode, z20KhzRightArmEnCode = base?.z20KhzRightArmEnCode,
        z20KhzRightLegEnCode = base?.z20KhzRightLegEnCode, z20KhzTrunkEnCode = base?.z20KhzTrunkEnCode,
        unit = exchangeLFUnitType(base?.unit), sdkVersion = p0.scaleSDKVersion, deviceMac = base?.deviceModel?.deviceMac,
        weightKgList = p0.scaleWeightKgList.d(),
        bmi = p0.scaleBMI.toDouble(), bmiList = p0.scaleBMIList.d(),
        fat = p0.scaleFat.toDouble(), fatList = p0.scaleFatList.d(),
        bodyfatKg = p0.scaleBodyfatKg.toDouble(), bodyfatKgList = p0.scaleBodyfatKgList.d(),
        musclePercentage = p0.scaleMusclePercentage.toDouble(), musclePercentageList = p0.scaleMusclePercentageList.d(),
        muscleKg = p0.scaleMuscleKg.toDouble(), muscleKgList = p0.scaleMuscleKgList.d(),
        bodySkeletal = p0.scaleBodySkeletal.toDouble(), bodySkeletalList = p0.scaleBodySkeletalList.d(),
        bodySkeletalKg = p0.scaleBodySkeletalKg.toDouble(), bodySkeletalKgList = p0.scaleBodySkeletalKgList.d(),
        waterPercentage = p0.scaleWaterPercentage.toDouble(), waterPercentageList = p0.scaleWaterPercentageList.d(),
        waterKg = p0.scaleWaterKg.toDouble(), waterKgList = p0.scaleWaterKgList.d(),
        proteinPercentage = p0.scaleProteinPercentage.toDouble(), proteinPercentageList = p0.scaleProteinPercentageList.d(),
        proteinKg = p0.scaleProteinKg.toDouble(), proteinKgList = p0.scaleProteinKgList.d(),
        loseFatWeightKg = p0.scaleLoseFatWeightKg.toDouble(), loseFatWeightKgList = p0.scaleLoseFatWeightKgList.d(),
        bodyFatSubCutPercentage = p0.scaleBodyFatSubCutPercentage.toDouble(), bodyFatSubCutPercentageList = p0.scaleBodyFatSubCutPercentageList.d(),
        bodyFatSubCutKg = p0.scaleBodyFatSubCutKg.toDouble(), bodyFatSubCutKgList = p0.scaleBodyFatSubCutKgList.d(),
        heartRate = p0.scaleHeartRate.toLong(), heartRateList = p0.scaleHeartRateList.d(),
        bmr = p0.scaleBMR.toLong(), bmrList = p0.scaleBMRList.d(),
        visceralFat = p0.scaleVisceralFat.toDouble(), visceralFatList = p0.scaleVisceralFatList.d(),
        boneKg = p0.scaleBoneKg.toDouble(), boneKgList = p0.scaleBoneKgList.d(),
        bodyMuscleControl = p0.scaleBodyMuscleControl.toDouble(), fatControlKg = p0.scaleFatControlKg.toDouble(),
        bodyStandardWeightKg = p0.scaleBodyStandardWeightKg.toDouble(), controlWeightKg = p0.scaleControlWeightKg.toDouble(),
        bodyType = exchangeLFBodyDetailType(p0.scaleBodyType), fatGrade = exchangeLFFatGrade(p0.scaleFatGrade),
        bodyHealth = exchangeLFHealthAssessment(p0.scaleBodyHealth),
        bodyAge = p0.scaleBodyAge.toLong(), bodyAgeList = p0.scaleBodyAgeList.d(),
        bodyScore = p0.scaleBodyScore.toLong(), bodyScoreList = p0.scaleBodyScoreList.d(),
        cellMassKg = p0.scaleCellMassKg.toDouble(), cellMassKgList = p0.scaleCellMassKgList.d(), dci = p0.scaleDCI.toLong(),
        mineralKg = p0.scaleMineralKg.toDouble(), mineralKgList = p0.scaleMineralKgList.d(),
        obesity = p0.scaleObesity.toDouble(), obesityList = p0.scaleObesityList.d(),
        waterECWKg = p0.scaleWaterECWKg.toDouble(), waterECWKgList = p0.scaleWaterECWKgList.d(),
        waterICWKg = p0.scaleWaterICWKg.toDouble(), waterICWKgList = p0.scaleWaterICWKgList.d(),
        bodyFatKgLeftArm = p0.scaleBodyFatKgLeftArm.toDouble(), bodyFatKgLeftLeg = p0.scaleBodyFatKgLeftLeg.toDouble(),
        bodyFatKgRightArm = p0.scaleBodyFatKgRightArm.toDouble(), bodyFatKgRightLeg = p0.scaleBodyFatKgRightLeg.toDouble(),
        bodyFatKgTrunk = p0.scaleBodyFatKgTrunk.toDouble(),
        bodyFatRateLeftArm = p0.scaleBodyFatRateLeftArm.toDouble(), bodyFatRateLeftLeg = p0.scaleBodyFatRateLeftLeg.toDouble(),
        bodyFatRateRightArm = p0.scaleBodyFatRateRightArm.toDouble(), bodyFatRateRightLeg = p0.scaleBodyFatRateRightLeg.toDouble(),
        bodyFatRateTrunk = p0.scaleBodyFatRateTrunk.toDouble(),
        muscleKgLeftArm = p0.scaleMuscleKgLeftArm.toDouble(), muscleKgLeftLeg = p0.scaleMuscleKgLeftLeg.toDouble(),
        muscleKgRightArm = p0.scaleMuscleKgRightArm.toDouble(), muscleKgRightLeg = p0.scaleMuscleKgRightLeg.toDouble(),
        muscleKgTrunk = p0.scaleMuscleKgTrunk.toDouble(),
        muscleRateLeftArm = p0.scaleMuscleRateLeftArm.toDouble(), muscleRateLeftLeg = p0.scaleMuscleRateLeftLeg.toDouble(),
        muscleRateRightArm = p0.scaleMuscleRateRightArm.toDouble(), muscleRateRightLeg = p0.scaleMuscleRateRightLeg.toDouble(),
        muscleRateTrunk = p0.scaleMuscleRateTrunk.toDouble(),
        rightArmMuscleLevel = exchangeLFBodyPartsLevel(p0.scaleRightArmMuscleLevel),
        leftArmMuscleLevel = exchangeLFBodyPartsLevel(p0.scaleLeftArmMuscleLevel),
        trunkMuscleLevel = exchangeLFBodyPartsLevel(p0.scaleTrunkMuscleLevel),
        rightLegMuscleLevel = exchangeLFBodyPartsLevel(p0.scaleRightLegMuscleLevel),
        leftLegMuscleLevel = exchangeLFBodyPartsLevel(p0.scaleLeftLegMuscleLevel),
        rightArmFatLevel = exchangeLFBodyPartsLevel(p0.scaleRightArmFatLevel),
        leftArmFatLevel = exchangeLFBodyPartsLevel(p0.scaleLeftArmFatLevel),
        trunkFatLevel = exchangeLFBodyPartsLevel(p0.scaleTrunkFatLevel),
        rightLegFatLevel = exchangeLFBodyPartsLevel(p0.scaleRightLegFatLevel),
        leftLegFatLevel = exchangeLFBodyPartsLevel(p0.scaleLeftLegFatLevel),
        balanceArmsLevel = exchangeLFEquilibriumLevel(p0.scaleBalanceArmsLevel),
        balanceLegsLevel = exchangeLFEquilibriumLevel(p0.scaleBalanceLegsLevel),
        balanceArmLegLevel = exchangeLFEquilibriumLevel(p0.scaleBalanceArmLegLevel),
        balanceFatArmsLevel = exchangeLFEquilibriumLevel(p0.scaleBalanceFatArmsLevel),
        balanceFatLegsLevel = exchangeLFEquilibriumLevel(p0.scaleBalanceFatLegsLevel),
        balanceFatArmLegLevel = exchangeLFEquilibriumLevel(p0.scaleBalanceFatArmLegLevel),
        smi = p0.scaleSmi.toDouble(), smiList = p0.scaleSmiList.d(),
        whr = p0.scaleWHR.toDouble(), whrList = p0.scaleWHRList.d(),
        standTime = p0.scaleStandTime.toLong(),
        calculateType = exchangeLFCalculateType(base?.deviceModel?.deviceCalcuteType)
    )
}

/**
 * Turns an integer level into a body-part level: 1 gives NORMAL, 2 gives HIGH, and every other
 * value (0, 3, -1 and so on) gives LOW.
 */
fun exchangeLFBodyPartsLevel(level: Int): LFCommonBodyPartsLevel {
    return when (level) {
        1 -> LFCommonBodyPartsLevel.NORMAL
        2 -> LFCommonBodyPartsLevel.HIGH
        else -> LFCommonBodyPartsLevel.LOW
    }
}

/**
 * Maps IDO calculate types back to LF ones. PPDeviceCalcuteTypeNormal becomes ALTERNATENORMAL, and
 * unlisted or null input gives UNKNOWN. This branch list mirrors exchangeIDOCalculateType.
 */
fun exchangeLFCalculateType(deviceCalculateType: IDODeviceCalcuteType?): LFDeviceCalculateType {
    return when (deviceCalculateType) {
        IDODeviceCalcuteType.PPDeviceCalcuteTypeInScale -> LFDeviceCalculateType.INSCALE
        IDODeviceCalcuteType.PPDeviceCalcuteTypeDirect -> LFDeviceCalculateType.DIRECT
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate -> LFDeviceCalculateType.ALTERNATE
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8 -> LFDeviceCalculateType.ALTERNATE8
        IDODeviceCalcuteType.PPDeviceCalcuteTypeNormal -> LFDeviceCalculateType.ALTERNATENORMAL
        IDODeviceCalcuteType.PPDeviceCalcuteTypeNeedNot -> LFDeviceCalculateType.NEEDNOT
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0 -> LFDeviceCalculateType.ALTERNATE8_0
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1 -> LFDeviceCalculateType.ALTERNATE8_1
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0 -> LFDeviceCalculateType.ALTERNATE4_0
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1 -> LFDeviceCalculateType.ALTERNATE4_1
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2 -> LFDeviceCalculateType.ALTERNATE8_2
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3 -> LFDeviceCalculateType.ALTERNATE8_3
        IDODeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4 -> LFDeviceCalculateType.ALTERNATE8_4
        else -> LFDeviceCalculateType.UNKNOWN
    }
}

/**
 * Maps IDO accuracy types back to LF ones, with null or unlisted input giving UNKNOWN. This branch
 * list mirrors exchangeIDODeviceAccuracyType.
 */
fun exchangeLFDeviceAccuracyType(type: IDODeviceAccuracyType?): LFDeviceAccuracyType {
    return when (type) {
        IDODeviceAccuracyType.PPDeviceAccuracyTypePoint01 -> LFDeviceAccuracyType.POINT01
        IDODeviceAccuracyType.PPDeviceAccuracyTypePoint005 -> LFDeviceAccuracyType.POINT005
        IDODeviceAccuracyType.PPDeviceAccuracyTypePointG -> LFDeviceAccuracyType.POINTG
        IDODeviceAccuracyType.PPDeviceAccuracyTypePoint01G -> LFDeviceAccuracyType.POINT01G
        IDODeviceAccuracyType.PPDeviceAccuracyTypePoint001 -> LFDeviceAccuracyType.POINT001
        else -> LFDeviceAccuracyType.UNKNOWN
    }
}

/**
 * Builds an LF advertisement model from an IDO ScaleDevice. Integer fields are widened to Long and
 * stay null when p0 or the field is null, and each enum goes through its IDO-to-LF mapper. The
 * connect type is always BLECONNECT and the power type is always CHARGE, whatever the device
 * reports.
 */
fun exchangeLFDeviceModel(p0: ScaleDevice?): LFBluetoothAdvDeviceModel {
    // The leading null is positional and fills the constructor's first parameter. Kotlin allows it
    // only because it stays in its own position ahead of the named arguments.
    return LFBluetoothAdvDeviceModel(
        null,
        deviceName = p0?.deviceName,
        deviceMac = p0?.deviceMac,
        sign = p0?.sign,
        devicePower = p0?.devicePower?.toLong(),
        rssi = p0?.rssi?.toLong(),
        deviceConnectType = LFDeviceConnectType.BLECONNECT,
        deviceType = exchangeLFDeviceType(p0?.deviceType),
        deviceProtocolType = exchangeLFDeviceProtocolType(p0?.deviceProtocolType),
        deviceCalculateType = exchangeLFCalculateType(p0?.deviceCalcuteType),
        deviceAccuracyType = exchangeLFDeviceAccuracyType(p0?.deviceAccuracyType),
        devicePowerType = LFDevicePowerType.CHARGE,
        deviceFuncType = p0?.deviceFuncType?.toLong(),
        advLength = p0?.advLength?.toLong(),
        weighPlatform = exchangeLFDevicePlatform(p0?.idoScaleDevicePlatForm)
    )
}

/**
 * Only the LEFU and XIANGSHAN platforms are recognised. Null and any other platform give NONE.
 */
fun exchangeLFDevicePlatform(platform: IDOScaleDevicePlatForm?): LFWeighDevicePlatform {
    return when (platform) {
        IDOScaleDevicePlatForm.LEFU -> LFWeighDevicePlatform.LEFU
        IDOScaleDevicePlatForm.XIANGSHAN -> LFWeighDevicePlatform.XIANGSHAN
        else -> LFWeighDevicePlatform.NONE
    }
}

/**
 * Maps IDO protocol types back to LF ones, with null or unlisted input giving UNKNOWN. This branch
 * list mirrors exchangeIDODeviceProtocolType.
 */
fun exchangeLFDeviceProtocolType(type: IDODeviceProtocolType?): LFDeviceProtocolType {
    return when (type) {
        IDODeviceProtocolType.PPDeviceProtocolTypeV2 -> LFDeviceProtocolType.V2
        IDODeviceProtocolType.PPDeviceProtocolTypeV3 -> LFDeviceProtocolType.V3
        IDODeviceProtocolType.PPDeviceProtocolTypeTorre -> LFDeviceProtocolType.TORRE
        IDODeviceProtocolType.PPDeviceProtocolTypeV4 -> LFDeviceProtocolType.V4
        else -> LFDeviceProtocolType.UNKNOWN
    }
}

/**
 * Maps IDO device types back to LF ones, with null or unlisted input giving UNKNOWN. This branch
 * list mirrors exchangeIDODeviceType.
 */
fun exchangeLFDeviceType(type: IDODeviceType?): LFDeviceType {
    return when (type) {
        IDODeviceType.PPDeviceTypeCF -> LFDeviceType.CF
        IDODeviceType.PPDeviceTypeCE -> LFDeviceType.CE
        IDODeviceType.PPDeviceTypeCB -> LFDeviceType.CB
        IDODeviceType.PPDeviceTypeCA -> LFDeviceType.CA
        else -> LFDeviceType.UNKNOWN
    }
}

/**
 * Turns an integer into a balance level: 1 gives mild imbalance, 2 gives severe imbalance, and
 * every other value, including 0, gives BALANCE.
 */
fun exchangeLFEquilibriumLevel(level: Int): LFCommonEquilibriumLevel {
    return when (level) {
        1 -> LFCommonEquilibriumLevel.MILDIMBALANCE
        2 -> LFCommonEquilibriumLevel.SEVEREIMBALANCE
        else -> LFCommonEquilibriumLevel.BALANCE
    }
}

/**
 * Maps IDO fat grades onto LF ones. Null or unlisted input gives THIN, so it cannot be told apart
 * from a real thin grade.
 */
fun exchangeLFFatGrade(gradle: IDOBodyFatGrade?): LFBodyFatGrade {
    return when (gradle) {
        IDOBodyFatGrade.PPBodyGradeFatThin -> LFBodyFatGrade.THIN
        IDOBodyFatGrade.PPBodyGradeFatStandard -> LFBodyFatGrade.STANDARD
        IDOBodyFatGrade.PPBodyGradeFatOverwight -> LFBodyFatGrade.OVERWEIGHT
        IDOBodyFatGrade.PPBodyGradeFatOne -> LFBodyFatGrade.ONE
        IDOBodyFatGrade.PPBodyGradeFatTwo -> LFBodyFatGrade.TWO
        IDOBodyFatGrade.PPBodyGradeFatThree -> LFBodyFatGrade.THREE
        else -> LFBodyFatGrade.THIN
    }
}

/**
 * Maps the five IDO assessments onto LF ones in the same order. Null or unlisted input gives
 * ASSESSMENT1, the same as a real first assessment.
 */
fun exchangeLFHealthAssessment(p: IDOBodyHealthAssessment?): LFBodyHealthAssessment {
    return when (p) {
        IDOBodyHealthAssessment.PPBodyAssessment1 -> LFBodyHealthAssessment.ASSESSMENT1
        IDOBodyHealthAssessment.PPBodyAssessment2 -> LFBodyHealthAssessment.ASSESSMENT2
        IDOBodyHealthAssessment.PPBodyAssessment3 -> LFBodyHealthAssessment.ASSESSMENT3
        IDOBodyHealthAssessment.PPBodyAssessment4 -> LFBodyHealthAssessment.ASSESSMENT4
        IDOBodyHealthAssessment.PPBodyAssessment5 -> LFBodyHealthAssessment.ASSESSMENT5
        else -> LFBodyHealthAssessment.ASSESSMENT1
    }
}

/**
 * Maps IDO units back to LF units one to one. Null or unlisted input gives KG, the same fallback
 * exchangeIDOUnitType uses.
 */
fun exchangeLFUnitType(type: IDOUnitType?): LFDeviceUnit {
    return when (type) {
        IDOUnitType.Unit_KG -> LFDeviceUnit.KG
        IDOUnitType.Unit_LB -> LFDeviceUnit.LB
        IDOUnitType.PPUnitST_LB -> LFDeviceUnit.STLB
        IDOUnitType.PPUnitJin -> LFDeviceUnit.JIN
        IDOUnitType.PPUnitG -> LFDeviceUnit.G
        IDOUnitType.PPUnitLBOZ -> LFDeviceUnit.LBOZ
        IDOUnitType.PPUnitOZ -> LFDeviceUnit.OZ
        IDOUnitType.PPUnitMLWater -> LFDeviceUnit.MLWATER
        IDOUnitType.PPUnitMLMilk -> LFDeviceUnit.MLMILK
        IDOUnitType.PPUnitFL_OZ_WATER -> LFDeviceUnit.FLOZWATER
        IDOUnitType.PPUnitFL_OZ_MILK -> LFDeviceUnit.FLOZMILK
        IDOUnitType.PPUnitST -> LFDeviceUnit.ST
        else -> LFDeviceUnit.KG
    }
}

/**
 * Renders every field of the body-fat model as name=value pairs on a single line, for use in logs.
 * Nested lists and enums appear in their own toString form. A field added to the model will not
 * show up here until it is added to this template.
 */
fun LFBodyFatModel.string(): String {
    return "LFBodyFatModel(errorType=$errorType, sex=$sex, heightCm=$heightCm, age=$age, weightKg=$weightKg, zTwoLegsEnCode=$zTwoLegsEnCode, z100KhzLeftArmEnCode=$z100KhzLeftArmEnCode, z100KhzLeftLegEnCode=$z100KhzLeftLegEnCode, z100KhzRightArmEnCode=$z100KhzRightArmEnCode, z100KhzRightLegEnCode=$z100KhzRightLegEnCode, z100KhzTrunkEnCode=$z100KhzTrunkEnCode, z20KhzLeftArmEnCode=$z20KhzLeftArmEnCode, z20KhzLeftLegEnCode=$z20KhzLeftLegEnCode, z20KhzRightArmEnCode=$z20KhzRightArmEnCode, z20KhzRightLegEnCode=$z20KhzRightLegEnCode, z20KhzTrunkEnCode=$z20KhzTrunkEnCode, z100KhzLeftArmDeCode=$z100KhzLeftArmDeCode, z100KhzLeftLegDeCode=$z100KhzLeftLegDeCode, z100KhzRightArmDeCode=$z100KhzRightArmDeCode, z100KhzRightLegDeCode=$z100KhzRightLegDeCode, z100KhzTrunkDeCode=$z100KhzTrunkDeCode, z20KhzLeftArmDeCode=$z20KhzLeftArmDeCode, z20KhzLeftLegDeCode=$z20KhzLeftLegDeCode, z20KhzRightArmDeCode=$z20KhzRightArmDeCode, z20KhzRightLegDeCode=$z20KhzRightLegDeCode, z20KhzTrunkDeCode=$z20KhzTrunkDeCode, impedance100EnCode=$impedance100EnCode, impedance100DeCode=$impedance100DeCode, zTwoLegsDeCode=$zTwoLegsDeCode, unit=$unit, sdkVersion=$sdkVersion, deviceMac=$deviceMac, weightKgList=$weightKgList, bmi=$bmi, bmiList=$bmiList, fat=$fat, fatList=$fatList, bodyfatKg=$bodyfatKg, bodyfatKgList=$bodyfatKgList, musclePercentage=$musclePercentage, musclePercentageList=$musclePercentageList, muscleKg=$muscleKg, muscleKgList=$muscleKgList, bodySkeletal=$bodySkeletal, bodySkeletalList=$bodySkeletalList, bodySkeletalKg=$bodySkeletalKg, bodySkeletalKgList=$bodySkeletalKgList, waterPercentage=$waterPercentage, waterPercentageList=$waterPercentageList, waterKg=$waterKg, waterKgList=$waterKgList, proteinPercentage=$proteinPercentage, proteinPercentageList=$proteinPercentageList, proteinKg=$proteinKg, proteinKgList=$proteinKgList, loseFatWeightKg=$loseFatWeightKg, loseFatWeightKgList=$loseFatWeightKgList, bodyFatSubCutPercentage=$bodyFatSubCutPercentage, bodyFatSubCutPercentageList=$bodyFatSubCutPercentageList, bodyFatSubCutKg=$bodyFatSubCutKg, bodyFatSubCutKgList=$bodyFatSubCutKgList, heartRate=$heartRate, heartRateList=$heartRateList, bmr=$bmr, bmrList=$bmrList, visceralFat=$visceralFat, visceralFatList=$visceralFatList, boneKg=$boneKg, boneKgList=$boneKgList, bodyMuscleControl=$bodyMuscleControl, fatControlKg=$fatControlKg, bodyStandardWeightKg=$bodyStandardWeightKg, controlWeightKg=$controlWeightKg, bodyType=$bodyType, fatGrade=$fatGrade, bodyHealth=$bodyHealth, bodyAge=$bodyAge, bodyAgeList=$bodyAgeList, bodyScore=$bodyScore, bodyScoreList=$bodyScoreList, cellMassKg=$cellMassKg, cellMassKgList=$cellMassKgList, dci=$dci, mineralKg=$mineralKg, mineralKgList=$mineralKgList, obesity=$obesity, obesityList=$obesityList, waterECWKg=$waterECWKg, waterECWKgList=$waterECWKgList, waterICWKg=$waterICWKg, waterICWKgList=$waterICWKgList, bodyFatKgLeftArm=$bodyFatKgLeftArm, bodyFatKgLeftLeg=$bodyFatKgLeftLeg, bodyFatKgRightArm=$bodyFatKgRightArm, bodyFatKgRightLeg=$bodyFatKgRightLeg, bodyFatKgTrunk=$bodyFatKgTrunk, bodyFatRateLeftArm=$bodyFatRateLeftArm, bodyFatRateLeftLeg=$bodyFatRateLeftLeg, bodyFatRateRightArm=$bodyFatRateRightArm, bodyFatRateRightLeg=$bodyFatRateRightLeg, bodyFatRateTrunk=$bodyFatRateTrunk, muscleKgLeftArm=$muscleKgLeftArm, muscleKgLeftLeg=$muscleKgLeftLeg, muscleKgRightArm=$muscleKgRightArm, muscleKgRightLeg=$muscleKgRightLeg, muscleKgTrunk=$muscleKgTrunk, muscleRateLeftArm=$muscleRateLeftArm, muscleRateLeftLeg=$muscleRateLeftLeg, muscleRateRightArm=$muscleRateRightArm, muscleRateRightLeg=$muscleRateRightLeg, muscleRateTrunk=$muscleRateTrunk, rightArmMuscleLevel=$rightArmMuscleLevel, leftArmMuscleLevel=$leftArmMuscleLevel, trunkMuscleLevel=$trunkMuscleLevel, rightLegMuscleLevel=$rightLegMuscleLevel, leftLegMuscleLevel=$leftLegMuscleLevel, rightArmFatLevel=$rightArmFatLevel, leftArmFatLevel=$leftArmFatLevel, trunkFatLevel=$trunkFatLevel, rightLegFatLevel=$rightLegFatLevel, leftLegFatLevel=$leftLegFatLevel, balanceArmsLevel=$balanceArmsLevel, balanceLegsLevel=$balanceLegsLevel, balanceArmLegLevel=$balanceArmLegLevel, balanceFatArmsLevel=$balanceFatArmsLevel, balanceFatLegsLevel=$balanceFatLegsLevel, balanceFatArmLegLevel=$balanceFatArmLegLevel, smi=$smi, smiList=$smiList, whr=$whr, whrList=$whrList, standTime=$standTime, calculateType=$calculateType)"
}

/**
 * Renders the raw 8-electrode reading as name=value pairs on one line. userModel appears through
 * its own toString, and a field added to the model has to be added here by hand.
 */
fun LF8ElectrodeRawModel.string(): String {
    return "LF8ElectrodeRawModel(userModel=$userModel, deviceMac=$deviceMac, weight=$weight, heartRate=$heartRate, deviceCalculateType=$deviceCalculateType, z20KhzLeftArmEnCode=$z20KhzLeftArmEnCode, z20KhzRightArmEnCode=$z20KhzRightArmEnCode, z20KhzLeftLegEnCode=$z20KhzLeftLegEnCode, z20KhzRightLegEnCode=$z20KhzRightLegEnCode, z20KhzTrunkEnCode=$z20KhzTrunkEnCode, z100KhzLeftArmEnCode=$z100KhzLeftArmEnCode, z100KhzRightArmEnCode=$z100KhzRightArmEnCode, z100KhzLeftLegEnCode=$z100KhzLeftLegEnCode, z100KhzRightLegEnCode=$z100KhzRightLegEnCode, z100KhzTrunkEnCode=$z100KhzTrunkEnCode)"
}
