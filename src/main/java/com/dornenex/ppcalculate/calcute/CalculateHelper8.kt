/*
 * The eight-electrode calculation: the user and the ten impedances (20 kHz and 100 kHz of right arm,
 * left arm, trunk, right leg, left leg) go to the eight-electrode algorithm (BhBody270), and an input
 * it refuses becomes the result's error type. Its fat rate is corrected (Calculate4ACUtil) and its
 * body age set (Calculate8ACUtil); the segments' muscle and fat are shared out of the whole body's,
 * then rated against the user's standard (rates, % of it, and levels) and against each other
 * (balances); the limbs' muscle gives the skeletal-muscle figures.
 */
package com.dornenex.ppcalculate.calcute

import com.besthealth.bh2BodyComposition.BhBody270
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppcalculate.Calculate4ACUtil
import com.dornenex.ppcalculate.Calculate8ACUtil
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import kotlin.math.abs

object CalculateHelper8 {
    /** a segment's share of a standard body's muscle and of its fat, in the order of the impedances */
    private val MUSCLE_SHARE = floatArrayOf(0.055f, 0.055f, 0.52f, 0.185f, 0.185f)
    private val FAT_SHARE = floatArrayOf(0.05f, 0.05f, 0.56f, 0.17f, 0.17f)

    fun calcuteTypeAlternate8(bodyFatModel: PPBodyFatModel, type: Int) {
        val base = bodyFatModel.ppBodyBaseModel
        eight(bodyFatModel, type, impedances20(base), impedances100(base))
    }

    fun impedances20(base: PPBodyBaseModel) = floatArrayOf(base.z20KhzRightArmEnCode.toFloat(), base.z20KhzLeftArmEnCode.toFloat(),
        base.z20KhzTrunkEnCode.toFloat(), base.z20KhzRightLegEnCode.toFloat(), base.z20KhzLeftLegEnCode.toFloat())

    fun impedances100(base: PPBodyBaseModel) = floatArrayOf(base.z100KhzRightArmEnCode.toFloat(), base.z100KhzLeftArmEnCode.toFloat(),
        base.z100KhzTrunkEnCode.toFloat(), base.z100KhzRightLegEnCode.toFloat(), base.z100KhzLeftLegEnCode.toFloat())

    fun eight(bodyFatModel: PPBodyFatModel, type: Int, z20Khz: FloatArray, z100Khz: FloatArray) {
        val body = BhBody270()
        body.bhAge = bodyFatModel.ppAge
        body.bhHeightCm = bodyFatModel.ppHeightCm.toFloat()
        body.bhWeightKg = bodyFatModel.ppWeightKg
        body.bhSex = CalculateHelper4.sex(bodyFatModel)
        body.bhType = type
        body.bhSecret = bodyFatModel.ppBodyBaseModel.secret
        body.bhZ20Khz = z20Khz
        body.bhZ100Khz = z100Khz
        val code = body.getBodyComposition()
        if (code != 0) {
            bodyFatModel.errorType = BodyFatErrorType.values()[code]
            return
        }
        Calculate4ACUtil.calculate8AC(body)
        Calculate8ACUtil.calculate8AC(body)
        CalculateHelper4.fill(bodyFatModel, body.bhBodyFatRate, body.bhBodyFatKg, body.bhBodyFatFreeMassKg, body.bhBodyFatSubCutRate,
            body.bhBMI, body.bhBodyAge)
        val muscle = body.bhMuscleKg.map { it / body.bhMuscleKg.sum() * bodyFatModel.ppMuscleKg }
        val fat = body.bhBodyFatKgSegment.map { it / body.bhBodyFatKgSegment.sum().coerceAtLeast(0.01f) * bodyFatModel.ppBodyfatKg }
        val rate = fat.indices.map { fat[it] / (fat[it] + muscle[it]) * 100 }
        val muscleRate = muscle.indices.map { muscle[it] / (CalculateHelper4.standardMuscleKg(bodyFatModel) * MUSCLE_SHARE[it]) * 100 }
        val muscleLevel = muscleRate.map { CalculateHelper4.level(it, 100f) }
        val fatLevel = fat.indices.map { CalculateHelper4.level(fat[it], CalculateHelper4.standardFatKg(bodyFatModel) * FAT_SHARE[it]) }
        bodyFatModel.apply {
            ppMuscleKgRightArm = muscle[0]; ppMuscleKgLeftArm = muscle[1]; ppMuscleKgTrunk = muscle[2]
            ppMuscleKgRightLeg = muscle[3]; ppMuscleKgLeftLeg = muscle[4]
            ppBodyFatKgRightArm = fat[0]; ppBodyFatKgLeftArm = fat[1]; ppBodyFatKgTrunk = fat[2]
            ppBodyFatKgRightLeg = fat[3]; ppBodyFatKgLeftLeg = fat[4]
            ppBodyFatRateRightArm = rate[0]; ppBodyFatRateLeftArm = rate[1]; ppBodyFatRateTrunk = rate[2]
            ppBodyFatRateRightLeg = rate[3]; ppBodyFatRateLeftLeg = rate[4]
            ppMuscleRateRightArm = muscleRate[0]; ppMuscleRateLeftArm = muscleRate[1]; ppMuscleRateTrunk = muscleRate[2]
            ppMuscleRateRightLeg = muscleRate[3]; ppMuscleRateLeftLeg = muscleRate[4]
            ppRightArmMuscleLevel = muscleLevel[0]; ppLeftArmMuscleLevel = muscleLevel[1]; ppTrunkMuscleLevel = muscleLevel[2]
            ppRightLegMuscleLevel = muscleLevel[3]; ppLeftLegMuscleLevel = muscleLevel[4]
            ppRightArmFatLevel = fatLevel[0]; ppLeftArmFatLevel = fatLevel[1]; ppTrunkFatLevel = fatLevel[2]
            ppRightLegFatLevel = fatLevel[3]; ppLeftLegFatLevel = fatLevel[4]
            ppBalanceArmsLevel = balance(muscle[0], muscle[1])
            ppBalanceLegsLevel = balance(muscle[3], muscle[4])
            ppBalanceArmLegLevel = balance((muscle[0] + muscle[1]) / 0.11f, (muscle[3] + muscle[4]) / 0.37f)
            ppBalanceFatArmsLevel = balance(fat[0], fat[1])
            ppBalanceFatLegsLevel = balance(fat[3], fat[4])
            ppBalanceFatArmLegLevel = balance((fat[0] + fat[1]) / 0.1f, (fat[3] + fat[4]) / 0.34f)
        }
        CalculateHelper4.limbs(bodyFatModel, muscle.sum() - muscle[2])
    }

    /** 0 (balanced) while the two differ by less than 5 % of the larger, 1 (mild) below 10 %, else 2 (severe). */
    fun balance(a: Float, b: Float): Int {
        val difference = abs(a - b) / maxOf(a, b, 0.01f)
        return if (difference < 0.05f) 0 else if (difference < 0.1f) 1 else 2
    }
}
