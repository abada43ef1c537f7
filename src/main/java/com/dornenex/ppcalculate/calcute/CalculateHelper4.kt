/*
 * The four-electrode calculations (feet, or hands): the user and one impedance go to the two-leg
 * algorithm (BhTwoLegs140), and an input it refuses becomes the result's error type. The
 * alternating-current types correct its fat rate (Calculate4ACUtil), the direct-current type takes
 * it as it is. fill sets the figures every calculation derives from the fat rate and fat-free mass.
 */
package com.dornenex.ppcalculate.calcute

import com.besthealth.bhBodyComposition.BhTwoLegs140
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.Calculate4ACUtil
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.dornenex.ppcalculate.vo.PPBodyDetailType
import com.dornenex.ppcalculate.vo.PPBodyFatGrade

object CalculateHelper4 {

    fun calculateTypeDCAlgorithm(bodyFatModel: PPBodyFatModel) {
        val base = bodyFatModel.ppBodyBaseModel
        twoLegs(base, bodyFatModel, base.impedance, false)
    }

    fun calcuteTypeAlternateTwoLegs(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        twoLegs(bodyBaseModel, bodyFatModel, bodyBaseModel.impedance, true)
    }

    /** The algorithm's code 6 (impedance out of range) is reported as impedanceError. */
    fun twoLegs(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel, impedance: Long, alternate: Boolean,
                impedanceError: BodyFatErrorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS) {
        val body = BhTwoLegs140()
        body.bhAge = bodyFatModel.ppAge
        body.bhHeightCm = bodyFatModel.ppHeightCm.toFloat()
        body.bhWeightKg = bodyFatModel.ppWeightKg
        body.bhSex = sex(bodyFatModel)
        body.bhZTwoLegs = impedance.toFloat()
        body.bhSecret = bodyBaseModel.secret
        val code = body.getBodyComposition()
        if (code != 0) {
            bodyFatModel.errorType = if (code == 6) impedanceError else BodyFatErrorType.values()[code]
            return
        }
        if (alternate) {
            Calculate4ACUtil.calculate4AC(body)
        }
        fill(bodyFatModel, body.bhBodyFatRate, body.bhBodyFatKg, body.bhBodyFatFreeMassKg, body.bhBodyFatSubCutRate,
            body.bhBMI, Calculate4ACUtil.calcuteBodyAge(body.bhBMI, body.bhAge))
    }

    /** The algorithm's sex: 1 male, 0 female. */
    fun sex(bodyFatModel: PPBodyFatModel) = if (bodyFatModel.ppSex == PPUserGender.PPUserGenderMale) 1 else 0

    fun fill(bodyFatModel: PPBodyFatModel, fatRate: Float, fatKg: Float, fatFreeKg: Float, subCutRate: Float, bmi: Float, bodyAge: Int) {
        val weight = bodyFatModel.ppWeightKg
        bodyFatModel.ppFat = fatRate
        bodyFatModel.ppBodyfatKg = fatKg
        bodyFatModel.ppLoseFatWeightKg = fatFreeKg
        bodyFatModel.ppBodyFatSubCutPercentage = subCutRate
        bodyFatModel.ppBodyFatSubCutKg = subCutRate * weight / 100
        bodyFatModel.ppBMI = bmi
        bodyFatModel.ppBodyAge = bodyAge
        // the fat-free mass of the reference body: 73.8 % water, 19.4 % protein, 6.8 % minerals (5.6 % in bone)
        bodyFatModel.ppWaterKg = fatFreeKg * 0.738f
        bodyFatModel.ppWaterPercentage = bodyFatModel.ppWaterKg / weight * 100
        bodyFatModel.ppProteinKg = fatFreeKg * 0.194f
        bodyFatModel.ppProteinPercentage = bodyFatModel.ppProteinKg / weight * 100
        bodyFatModel.ppMineralKg = fatFreeKg * 0.068f
        bodyFatModel.ppBoneKg = fatFreeKg * 0.056f
        bodyFatModel.ppMuscleKg = fatFreeKg - bodyFatModel.ppBoneKg
        bodyFatModel.ppMusclePercentage = bodyFatModel.ppMuscleKg / weight * 100
        // Katch-McArdle
        bodyFatModel.ppBMR = (370 + 21.6f * fatFreeKg).toInt()
        val heightM = bodyFatModel.ppHeightCm / 100f
        bodyFatModel.ppBodyStandardWeightKg = 22 * heightM * heightM
        bodyFatModel.ppFatList = if (sex(bodyFatModel) == 1) listOf(10f, 20f, 25f, 30f, 35f) else listOf(20f, 30f, 35f, 40f, 45f)
        val grade = bodyFatModel.ppFatList.count { fatRate >= it }
        bodyFatModel.ppFatGrade = PPBodyFatGrade.values()[grade]
        bodyFatModel.ppBodyType = PPBodyDetailType.values()[minOf(grade, 2) * 3 + level(bodyFatModel.ppMuscleKg, standardMuscleKg(bodyFatModel))]
    }

    /** The muscle of the user's standard weight (BMI 22) at the standard fat rate. */
    fun standardMuscleKg(bodyFatModel: PPBodyFatModel) = (bodyFatModel.ppBodyStandardWeightKg - standardFatKg(bodyFatModel)) * (1 - 0.056f)

    /** The fat of the user's standard weight: 15 % for men, 25 % for women. */
    fun standardFatKg(bodyFatModel: PPBodyFatModel) = bodyFatModel.ppBodyStandardWeightKg * (if (sex(bodyFatModel) == 1) 0.15f else 0.25f)

    /** 0 (low) below 90 % of the standard, 2 (high) above 110 %, else 1. */
    fun level(value: Float, standard: Float) = when {
        value < standard * 0.9f -> 0
        value > standard * 1.1f -> 2
        else -> 1
    }
}
