/*
 * Checks PPBodyFatModel, the body composition computed from one PPBodyBaseModel and, optionally,
 * the previous measurement. measurement builds the input: the weight in hundredths of a kilogram,
 * one impedance for the two-electrode types, ten segment impedances for the eight-electrode types,
 * and a user on a device whose calculation type picks the algorithm. Most tests compare one type
 * with another, or totals with their parts, rather than with fixed figures. The last test checks
 * which error type each refused input gives.
 */
package com.dornenex.ppcalculate

import com.dornenex.ppbase.BrileLorDefine.PPDeviceCalcuteType
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.calcute.CalculateHelper4
import com.dornenex.ppcalculate.calcute.CalculateHelper8
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.dornenex.ppcalculate.vo.PPBodyDetailType
import com.dornenex.ppcalculate.vo.PPBodyFatGrade
import com.dornenex.ppcalculate.vo.PPBodyHealthAssessment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The body-fat calculation: the algorithm each calculation type takes, its corrections, ratings and refusals. */
class CalculateTest {

    /** Ten impedances in the order right arm, left arm, trunk, right leg, left leg; 20 kHz then 100 kHz. */
    private val eight = longArrayOf(320, 330, 25, 280, 290, 290, 300, 22, 255, 260)

    /**
     * The weight is rounded to hundredths, so 72.5 kg becomes 7250.
     */
    private fun measurement(type: PPDeviceCalcuteType, impedance: Long = 0, z: LongArray = LongArray(10), kg: Double = 72.5,
                            age: Int = 30, cm: Int = 175, male: Boolean = true) = PPBodyBaseModel().apply {
        weight = Math.round(kg * 100).toInt()
        this.impedance = impedance
        // Indices 0 to 4 are the 20 kHz segments and 5 to 9 the 100 kHz ones, each in the order
        // given above eight.
        z20KhzRightArmEnCode = z[0]; z20KhzLeftArmEnCode = z[1]; z20KhzTrunkEnCode = z[2]; z20KhzRightLegEnCode = z[3]; z20KhzLeftLegEnCode = z[4]
        z100KhzRightArmEnCode = z[5]; z100KhzLeftArmEnCode = z[6]; z100KhzTrunkEnCode = z[7]; z100KhzRightLegEnCode = z[8]; z100KhzLeftLegEnCode = z[9]
        deviceModel = PPDeviceModel("scale", "AA:BB:CC:DD:EE:01").apply { deviceCalcuteType = type }
        userModel = PPUserModel().apply {
            this.age = age
            userHeight = cm
            sex = if (male) PPUserGender.PPUserGenderMale else PPUserGender.PPUserGenderFemale
        }
    }

    /**
     * last is the previous measurement, which only the smoothing type is shown to use.
     */
    private fun fat(base: PPBodyBaseModel, last: PPBodyBaseModel? = null) = PPBodyFatModel(base, last)

    @Test
    fun theAlternatingCurrentTypesCorrectTheFatRateTheDirectTypeDoesNot() {
        val direct = fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeDirect, 500))
        val twoLegs = fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0, 500))
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, twoLegs.errorType)
        // The alternating-current fat rate is the direct one passed through
        // filterBodyfatPercentage with argument 1, and the two must differ.
        assertEquals(Calculate4ACUtil.filterBodyfatPercentage(direct.ppFat, 1), twoLegs.ppFat, 0.001f)
        assertNotEquals(direct.ppFat, twoLegs.ppFat, 0.001f)
        // Fat mass plus lean mass gives back the whole 72.5 kg.
        assertEquals(72.5f, twoLegs.ppBodyfatKg + twoLegs.ppLoseFatWeightKg, 0.01f)
        // The BMI is 72.5 / 1.75², about 23.67.
        assertEquals(72.5f / (1.75f * 1.75f), twoLegs.ppBMI, 0.01f)
        assertEquals(Calculate4ACUtil.calcuteBodyAge(twoLegs.ppBMI, 30), twoLegs.ppBodyAge)
        // an unknown type takes the two-leg calculation too
        assertEquals(twoLegs.ppFat, fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeUnknow, 500)).ppFat, 0f)
    }

    @Test
    fun twoChannelsTakeTheMeanImpedanceAndHandsTheRightArmAlone() {
        // Channels of 400 and 600 give the same fat rate as a single impedance of their mean, 500.
        val twoChannel = fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1, 400).apply { ppImpedance100EnCode = 600 })
        assertEquals(fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0, 500)).ppFat, twoChannel.ppFat, 0f)

        // When only the 20 kHz right arm is set, Alternate8 copies 450 into impedance and computes
        // as a two-electrode scale would.
        val arms = measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8, z = LongArray(10).apply { this[0] = 450 })
        val result = fat(arms)
        assertEquals(450L, arms.impedance)
        assertEquals(fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0, 450)).ppFat, result.ppFat, 0f)
        // A right arm of 3000 is refused with the two-arms error type.
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_ARMS,
            fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8, z = LongArray(10).apply { this[0] = 3000 })).errorType)
        // with the 100 kHz right arm the Alternate8 scale is calculated on all eight electrodes
        val all = fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8, z = eight))
        // With all ten impedances set, Alternate8 gives exactly the Alternate8_0 result, trunk
        // muscle included.
        assertEquals(fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0, z = eight)).ppFat, all.ppFat, 0f)
        assertNotEquals(0f, all.ppMuscleKgTrunk)
    }

    @Test
    fun eightElectrodesShareTheWholeBodyOverTheSegments() {
        val result = fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2, z = eight))
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, result.errorType)
        result.run {
            // The segment muscle and fat masses must add up to the whole-body totals within 0.01
            // kg.
            assertEquals(ppMuscleKg, ppMuscleKgRightArm + ppMuscleKgLeftArm + ppMuscleKgTrunk + ppMuscleKgRightLeg + ppMuscleKgLeftLeg, 0.01f)
            assertEquals(ppBodyfatKg, ppBodyFatKgRightArm + ppBodyFatKgLeftArm + ppBodyFatKgTrunk + ppBodyFatKgRightLeg + ppBodyFatKgLeftLeg, 0.01f)
            // The trunk fat rate is its fat as a percentage of trunk fat plus trunk muscle.
            assertEquals(ppBodyFatKgTrunk / (ppBodyFatKgTrunk + ppMuscleKgTrunk) * 100, ppBodyFatRateTrunk, 0.01f)
            assertEquals(Calculate8ACUtil.calcuteBodyAge(ppBMI, 30), ppBodyAge)
            // the lower-impedance right arm gets more muscle than the left
            assertTrue(ppMuscleKgRightArm > ppMuscleKgLeftArm)
            // the skeletal-muscle index of the limbs' muscle; a segment's muscle rate is its % of the standard rating its level
            assertEquals((ppMuscleKgRightArm + ppMuscleKgLeftArm + ppMuscleKgRightLeg + ppMuscleKgLeftLeg) / (1.75f * 1.75f), ppSmi, 0.001f)
            assertEquals(listOf(ppRightArmMuscleLevel, ppLeftArmMuscleLevel, ppTrunkMuscleLevel, ppRightLegMuscleLevel, ppLeftLegMuscleLevel),
                listOf(ppMuscleRateRightArm, ppMuscleRateLeftArm, ppMuscleRateTrunk, ppMuscleRateRightLeg, ppMuscleRateLeftLeg)
                    .map { CalculateHelper4.level(it, 100f) })
        }
        // the smoothing type calculates on the mean of each impedance and the previous measurement's
        val previous = measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_5, z = LongArray(10) { eight[it] + 40 })
        // previous has each impedance 40 above eight, so the mean with eight is each impedance 20
        // above it.
        val mean = LongArray(10) { eight[it] + 20 }
        val smoothed = fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_5, z = eight), previous)
        assertEquals(fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0, z = mean)).ppFat, smoothed.ppFat, 0.001f)
        // Without a previous measurement, the smoothing type gives the same fat rate as
        // Alternate8_2.
        assertEquals(result.ppFat, fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_5, z = eight)).ppFat, 0f)
    }

    @Test
    fun gradesTypesLevelsAndBalances() {
        val lean = fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0, 350, kg = 60.0, cm = 180))
        // A 60 kg, 180 cm man gets thresholds 10, 20, 25, 30, 35. The grade index is the number of
        // thresholds the fat rate reaches, so 18% reaches one and gives values()[1].
        assertEquals(listOf(10f, 20f, 25f, 30f, 35f), lean.ppFatList)
        assertEquals(PPBodyFatGrade.values()[lean.ppFatList.count { lean.ppFat >= it }], lean.ppFatGrade)
        // A woman's thresholds are 10 points higher. At 110 kg and 170 cm she gets the third fat
        // grade and the muscle-fat body type.
        val heavy = fat(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0, 700, kg = 110.0, cm = 170, male = false))
        assertEquals(listOf(20f, 30f, 35f, 40f, 45f), heavy.ppFatList)
        assertEquals(PPBodyFatGrade.PPBodyGradeFatThree, heavy.ppFatGrade)
        assertEquals(PPBodyDetailType.LF_BODY_TYPE_MUSCLE_FAT, heavy.ppBodyType)

        // Against 100, a value of 96 balances to 0, 92 to 1 and 80 to 2, and two zeros give 0.
        assertEquals(listOf(0, 1, 2), listOf(96f, 92f, 80f).map { CalculateHelper8.balance(100f, it) })
        assertEquals(0, CalculateHelper8.balance(0f, 0f))
        // filterBodyfatPercentage with argument 0 maps 22 to 20 and 4 to 5.
        assertEquals(20f, Calculate4ACUtil.filterBodyfatPercentage(22f, 0))
        assertEquals(5f, Calculate4ACUtil.filterBodyfatPercentage(4f, 0))
        assertEquals(27, Calculate4ACUtil.calcuteBodyAge(20f, 30))
    }

    @Test
    fun theDerivedFiguresFollowTheMainOnesAndTheRangesTheUser() {
        val type = PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0
        val man = fat(measurement(type, 468, kg = 79.3, age = 41, cm = 178))
        val woman = fat(measurement(type, 468, kg = 79.3, age = 29, cm = 160, male = false))
        man.run {
            // The control weight is the standard weight minus the actual one, so it is negative
            // above the standard.
            assertEquals(ppBodyStandardWeightKg - ppWeightKg, ppControlWeightKg, 0.001f)
            assertEquals(CalculateHelper4.standardFatKg(this) - ppBodyfatKg, ppFatControlKg, 0.001f)
            assertEquals(ppWaterKg, ppWaterECWKg + ppWaterICWKg, 0.001f)
            // Cell mass is the intracellular water divided by 0.7, and the DCI is the BMR times
            // 1.2, truncated.
            assertEquals(ppWaterICWKg / 0.7f, ppCellMassKg, 0.001f)
            assertEquals((ppBMR * 1.2f).toInt(), ppDCI)
            // four electrodes: the limbs' standard share of the muscle
            assertEquals(ppMuscleKg * 0.48f / (ppHeightCm * ppHeightCm / 10000f), ppSmi, 0.001f)
            // Four-electrode results give no trunk muscle rate, only 0.
            assertEquals(0f, ppMuscleRateTrunk)
        }
        // The same weight and impedance give the 41-year-old man a score of 82 and the 29-year-old
        // woman 67.
        assertEquals(listOf(82, 67), listOf(man.ppBodyScore, woman.ppBodyScore))
        assertEquals(listOf(PPBodyHealthAssessment.PPBodyAssessment4, PPBodyHealthAssessment.PPBodyAssessment2), listOf(man.ppBodyHealth, woman.ppBodyHealth))
        // the standard BMI rises a point a decade from 20 to 70 years
        assertEquals(listOf(listOf(19f, 24f), listOf(19f, 24f), listOf(21.5f, 26.5f), listOf(24f, 29f)),
            listOf(15, 20, 45, 80).map { fat(measurement(type, 468, age = it)).ppBMIList })
        assertEquals(listOf(60f, 100f, 179f), man.ppHeartRateList)
    }

    @Test
    fun anInputTheAlgorithmRefusesGivesItsErrorTypeAndNoFigures() {
        // A refused input must give a fat rate of 0 and no visceral-fat list before its error type
        // is returned.
        fun error(base: PPBodyBaseModel) = fat(base).run { assertEquals(0f, ppFat); assertNull(ppVisceralFatList); errorType }
        val type = PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0
        // Age 5, a height of 250 cm, a weight of 250 kg and an impedance of 150 are each refused,
        // and a null user is reported as an age error.
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_AGE, error(measurement(type, 500, age = 5)))
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_HEIGHT, error(measurement(type, 500, cm = 250)))
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_WEIGHT, error(measurement(type, 500, kg = 250.0)))
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS, error(measurement(type, 150)))
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_AGE, error(measurement(type, 500).apply { userModel = null }))
        val segments = listOf(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_ARM, BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_ARM,
            BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TRUNK, BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_LEG, BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_LEG)
        // Zeroing index i gives segment i % 5 at either frequency, so i = 7, the 100 kHz trunk,
        // gives the trunk error.
        for (i in 0 until 10) {
            val z = eight.copyOf().apply { this[i] = 0 }
            assertEquals(segments[i % 5], error(measurement(PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1, z = z)))
        }
    }
}
