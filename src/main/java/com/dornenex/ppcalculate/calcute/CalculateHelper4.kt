/*
 * The four-electrode calculations (feet, or hands): the user and one impedance go to the two-leg
 * algorithm (BhTwoLegs140), and an input it refuses becomes the result's error type. The
 * alternating-current types correct its fat rate (Calculate4ACUtil), the direct-current type takes
 * it as it is. fill sets the figures every calculation derives from the fat rate and fat-free mass,
 * and the user's standard ranges of them.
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
import com.dornenex.ppcalculate.vo.PPBodyHealthAssessment
import kotlin.math.abs

object CalculateHelper4 {
    // the fat-free mass of the reference body: 73.8 % water, 19.4 % protein, 6.8 % minerals (5.6 % in bone)
    private const val WATER = 0.738f
    private const val PROTEIN = 0.194f
    private const val MINERAL = 0.068f
    private const val BONE = 0.056f
    /** the arms' and legs' share of a standard body's muscle (CalculateHelper8's segment shares) */
    private const val LIMBS = 0.48f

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
        bodyFatModel.ppWaterKg = fatFreeKg * WATER
        bodyFatModel.ppWaterPercentage = bodyFatModel.ppWaterKg / weight * 100
        bodyFatModel.ppProteinKg = fatFreeKg * PROTEIN
        bodyFatModel.ppProteinPercentage = bodyFatModel.ppProteinKg / weight * 100
        bodyFatModel.ppMineralKg = fatFreeKg * MINERAL
        bodyFatModel.ppBoneKg = fatFreeKg * BONE
        bodyFatModel.ppMuscleKg = fatFreeKg - bodyFatModel.ppBoneKg
        bodyFatModel.ppMusclePercentage = bodyFatModel.ppMuscleKg / weight * 100
        // Katch-McArdle
        bodyFatModel.ppBMR = (370 + 21.6f * fatFreeKg).toInt()
        bodyFatModel.ppBodyStandardWeightKg = 22 * heightSquared(bodyFatModel)
        bodyFatModel.ppFatList = if (sex(bodyFatModel) == 1) listOf(10f, 20f, 25f, 30f, 35f) else listOf(20f, 30f, 35f, 40f, 45f)
        val grade = bodyFatModel.ppFatList.count { fatRate >= it }
        bodyFatModel.ppFatGrade = PPBodyFatGrade.values()[grade]
        bodyFatModel.ppBodyType = PPBodyDetailType.values()[minOf(grade, 2) * 3 + level(bodyFatModel.ppMuscleKg, standardMuscleKg(bodyFatModel))]
        derive(bodyFatModel, fatRate, bmi)
    }

    /**
     * The figures that follow from those and the user: the controls (standard less actual), obesity
     * (% over the standard weight), the daily calories (the BMR of a sedentary day, x 1.2), the
     * extracellular water (its share of the water 0.36, 0.004 more a decade of age, 0.01 more in
     * women), the body cell mass (the intracellular water, cells being 70 % water), the visceral fat,
     * body score (its tens from 50 giving the health assessment) and waist-hip ratio, the limbs'
     * muscle figures (from the limbs' standard share of the muscle) and the standard ranges.
     */
    private fun derive(m: PPBodyFatModel, fatRate: Float, bmi: Float) = m.apply {
        ppObesity = (ppWeightKg / ppBodyStandardWeightKg - 1) * 100
        ppControlWeightKg = ppBodyStandardWeightKg - ppWeightKg
        ppFatControlKg = standardFatKg(m) - ppBodyfatKg
        ppBodyMuscleControl = standardMuscleKg(m) - ppMuscleKg
        ppDCI = (ppBMR * 1.2f).toInt()
        ppWaterECWKg = ppWaterKg * (0.36f + 0.0004f * ppAge + 0.01f * (1 - sex(m)))
        ppWaterICWKg = ppWaterKg - ppWaterECWKg
        ppCellMassKg = ppWaterICWKg / 0.7f
        ppVisceralFat = Math.round(visceralFat(m, fatRate, bmi))
        ppBodyScore = bodyScore(m, fatRate, bmi, ppMuscleKg).toInt()
        ppBodyHealth = PPBodyHealthAssessment.values()[((ppBodyScore - 50) / 10).coerceIn(0, 4)]
        ppWHR = waistHipRatio(m, fatRate, bmi)
        limbs(m, ppMuscleKg * LIMBS)
        standards(m)
    }

    /**
     * The standard ranges: each figure of the two bodies at the edges of the user's standard BMI
     * (NRC 1989: 19-24 at 20 years, one more a decade up to 24-29 at 70, here rising evenly) and
     * standard fat rate (the first two of ppFatList), by the same equations; the visceral fat from 1
     * and the body score up to 100; the heart rate's resting range, 60-100, and the age's maximum,
     * 220 - age.
     */
    private fun standards(m: PPBodyFatModel) = m.apply {
        val step = ((ppAge - 20) / 10f).coerceIn(0f, 5f)
        ppBMIList = listOf(19 + step, 24 + step)
        val h2 = heightSquared(m)
        fun edges(figure: (weight: Float, fatRate: Float, fatFree: Float) -> Float) = (0..1).map {
            val weight = ppBMIList[it] * h2
            figure(weight, ppFatList[it], weight * (1 - ppFatList[it] / 100))
        }.sorted()
        ppWeightKgList = edges { w, _, _ -> w }
        ppBodyfatKgList = edges { w, f, _ -> w * f / 100 }
        ppLoseFatWeightKgList = edges { _, _, ff -> ff }
        ppBodyFatSubCutPercentageList = edges { _, f, _ -> f * 2 / 3 }
        ppBodyFatSubCutKgList = edges { w, f, _ -> w * f / 150 }
        ppWaterKgList = edges { _, _, ff -> ff * WATER }
        ppWaterPercentageList = edges { w, _, ff -> ff * WATER / w * 100 }
        ppProteinKgList = edges { _, _, ff -> ff * PROTEIN }
        ppProteinPercentageList = edges { w, _, ff -> ff * PROTEIN / w * 100 }
        ppMineralKgList = edges { _, _, ff -> ff * MINERAL }
        ppBoneKgList = edges { _, _, ff -> ff * BONE }
        ppMuscleKgList = edges { _, _, ff -> ff * (1 - BONE) }
        ppMusclePercentageList = edges { w, _, ff -> ff * (1 - BONE) / w * 100 }
        ppBodySkeletalKgList = edges { _, _, ff -> skeletalKg(m, ff * (1 - BONE) * LIMBS) }
        ppBodySkeletalList = edges { w, _, ff -> skeletalKg(m, ff * (1 - BONE) * LIMBS) / w * 100 }
        ppSmiList = edges { _, _, ff -> ff * (1 - BONE) * LIMBS / h2 }
        ppBMRList = edges { _, _, ff -> 370 + 21.6f * ff }
        ppWaterECWKgList = ppWaterKgList.map { it * ppWaterECWKg / ppWaterKg }
        ppWaterICWKgList = ppWaterKgList.map { it * ppWaterICWKg / ppWaterKg }
        ppCellMassKgList = ppWaterICWKgList.map { it / 0.7f }
        ppObesityList = edges { w, _, _ -> (w / ppBodyStandardWeightKg - 1) * 100 }
        ppBodyAgeList = edges { w, _, _ -> Calculate4ACUtil.calcuteBodyAge(w / h2, ppAge).toFloat() }
        ppVisceralFatList = listOf(1f, edges { w, f, _ -> visceralFat(m, f, w / h2) }[1])
        ppBodyScoreList = listOf(edges { w, f, ff -> bodyScore(m, f, w / h2, ff * (1 - BONE)) }[0], 100f)
        ppWHRList = edges { w, f, _ -> waistHipRatio(m, f, w / h2) }
        ppHeartRateList = listOf(60f, 100f, 220f - ppAge)
    }

    /**
     * Estimates from the fat rate and BMI over the user's standard (fat rate, BMI 22) and the age:
     * the visceral fat level (1-30), the body score (0-100, also half a point off a % of muscle short
     * of the standard) and the waist-hip ratio (0.8 for a standard man of 30, 0.72 for a woman).
     */
    fun visceralFat(m: PPBodyFatModel, fatRate: Float, bmi: Float) =
        (5 + 0.5f * (fatRate - standardFatRate(m)) + 0.6f * (bmi - 22) + 0.1f * (m.ppAge - 20)).coerceIn(1f, 30f)

    fun bodyScore(m: PPBodyFatModel, fatRate: Float, bmi: Float, muscleKg: Float) = (100 - 1.5f * abs(fatRate - standardFatRate(m)) -
        2 * abs(bmi - 22) - 50 * (1 - muscleKg / standardMuscleKg(m)).coerceAtLeast(0f)).coerceIn(0f, 100f)

    fun waistHipRatio(m: PPBodyFatModel, fatRate: Float, bmi: Float) =
        (if (sex(m) == 1) 0.8f else 0.72f) + 0.005f * (fatRate - standardFatRate(m)) + 0.01f * (bmi - 22) + 0.001f * (m.ppAge - 30)

    /** From the arms' and legs' muscle: the appendicular SMI (kg/m²) and the skeletal muscle. */
    fun limbs(m: PPBodyFatModel, limbsKg: Float) {
        m.ppSmi = limbsKg / heightSquared(m)
        m.ppBodySkeletalKg = skeletalKg(m, limbsKg)
        m.ppBodySkeletal = m.ppBodySkeletalKg / m.ppWeightKg * 100
    }

    /** The whole body's skeletal muscle from the limbs' lean mass (Kim et al. 2002). */
    fun skeletalKg(m: PPBodyFatModel, limbsKg: Float) = 1.13f * limbsKg - 0.02f * m.ppAge + 0.61f * sex(m) + 0.97f

    fun heightSquared(m: PPBodyFatModel) = m.ppHeightCm * m.ppHeightCm / 10000f

    /** The muscle of the user's standard weight (BMI 22) at the standard fat rate. */
    fun standardMuscleKg(bodyFatModel: PPBodyFatModel) = (bodyFatModel.ppBodyStandardWeightKg - standardFatKg(bodyFatModel)) * (1 - BONE)

    /** The fat of the user's standard weight at the standard fat rate: 15 % for men, 25 % for women. */
    fun standardFatKg(bodyFatModel: PPBodyFatModel) = bodyFatModel.ppBodyStandardWeightKg * standardFatRate(bodyFatModel) / 100

    fun standardFatRate(bodyFatModel: PPBodyFatModel) = if (sex(bodyFatModel) == 1) 15f else 25f

    /** 0 (low) below 90 % of the standard, 2 (high) above 110 %, else 1. */
    fun level(value: Float, standard: Float) = when {
        value < standard * 0.9f -> 0
        value > standard * 1.1f -> 2
        else -> 1
    }
}
