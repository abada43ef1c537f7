/*
 * Computes body composition from scale weighings and checks the LFBodyFatModel Dart would receive.
 * In the four-electrode cases, connect() loads the SDK through Dart messages and connects a found
 * TorreScale. weigh() then waits for the locked weighing that Scales records and attaches a
 * ScaleUserModel, and Scales.bodyFat turns it into the model. The eight-electrode and refused
 * cases start from Scales.raw and exchangeCalculateModel with no link, and
 * ScaleBLEManager.getScaleBodyFatModelLocal is checked for its own error type.
 */
package com.vallelia.fatscale.config

import com.calvedex.lefu.lefu_sdk.utils.exchangeCalculateModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBodyFatErrorType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBodyFatModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFCommonBodyPartsLevel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceCalculateType
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFDeviceGenderType
import com.example.fitapp.Dart
import com.example.fitapp.Scales
import com.vallelia.fatscale.enums.IDOBodyFatErrorType
import com.vallelia.fatscale.enums.IDOUserGender
import com.vallelia.fatscale.model.ScaleUserModel
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ble.TorreScale

/** Body composition of a weighing, with the user's profile, through ScaleBLEManager, as Dart's model. */
@RunWith(RobolectricTestRunner::class)
class ScaleBodyFatTest {
    private lateinit var dart: Dart

    /** Left arm, right arm, left leg, right leg, trunk at 20 kHz, then at 100 kHz (Dart's order). */
    private val eight = listOf(330L, 320, 290, 280, 25, 300, 290, 260, 255, 22)

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Scales.reset()
        dart = Dart()
    }

    /**
     * Builds the profile attached to a weighing; only sex, age and height are set.
     */
    private fun user(age: Int, male: Boolean = true, cm: Int = 175) = ScaleUserModel().apply {
        sex = if (male) IDOUserGender.PPUserGenderMale else IDOUserGender.PPUserGenderFemale
        this.age = age
        userHeight = cm
    }

    /** The figures derived from the main ones and the standard ranges, as Dart reads them. */
    private fun derived(m: LFBodyFatModel) = listOf(m.visceralFat, m.bodyScore, m.bodyHealth, m.bodySkeletal, m.bodySkeletalKg,
        m.dci, m.cellMassKg, m.waterECWKg, m.waterICWKg, m.obesity, m.fatControlKg, m.bodyMuscleControl, m.controlWeightKg, m.smi, m.whr)

    /**
     * The standard-range lists of the model, compared as whole lists between users.
     */
    private fun ranges(m: LFBodyFatModel) = listOf(m.weightKgList, m.bmiList, m.fatList, m.bodyfatKgList, m.musclePercentageList,
        m.muscleKgList, m.bodySkeletalList, m.bodySkeletalKgList, m.waterPercentageList, m.waterKgList, m.proteinPercentageList,
        m.proteinKgList, m.loseFatWeightKgList, m.bodyFatSubCutPercentageList, m.bodyFatSubCutKgList, m.heartRateList, m.bmrList,
        m.visceralFatList, m.boneKgList, m.bodyAgeList, m.bodyScoreList, m.cellMassKgList, m.mineralKgList, m.obesityList,
        m.waterECWKgList, m.waterICWKgList, m.smiList, m.whrList)

    /** The scale weighs; the locked weighing the app got, with the user's profile. */
    private fun weigh(kg: Double, impedance: Long, age: Int = 30) = Scales.scale!!.let { scale ->
        Scales.locked = null
        // Because locked was cleared just before, the wait ends only on this weighing. The heart
        // rate 70 is later read back from the model.
        scale.weigh(kg, impedance, 70)
        Dart.waitFor(5000) { Scales.locked != null }
        // The profile is attached after locking, so the same locked weighing can be recomputed for
        // another user.
        Scales.locked!!.apply { scaleUserModel = user(age) }
    }

    /** Dart loads the SDK with the scale kinds of the example, searches and connects the scale it found (calculation type Alternate4_0). */
    private fun connect() {
        // Bluetooth is granted before any message; the SDK is then loaded with the example's
        // device list and a search is started.
        Scales.grantBluetooth()
        dart.message(Scales.HOST + "loadDevice", listOf("key", "secret", "examples/lefu-devices.json"))
        dart.message(Scales.HOST + "searchSurroundDevice", listOf<Any>())
        // The scale is brought in only once the search is running.
        Scales.bring(TorreScale("VF Smart Scale", Scales.MAC))
        Dart.waitFor(5000) { dart.sentOn(Scales.FLUTTER + "onDeviceFound").isNotEmpty() }
        dart.message(Scales.HOST + "stopSearch", listOf<Any>())
        // The first found device's list is sent back as the connect argument, and connect()
        // returns once discoverDeviceInfoService reaches Dart.
        val found = (dart.sentOn(Scales.FLUTTER + "onDeviceFound").first().value as List<*>)[0] as Map<*, *>
        dart.message(Scales.HOST + "connectDevice", listOf(mapOf("@type" to 130, "list" to found["list"])))
        Dart.waitFor(5000) { dart.sentOn(Scales.FLUTTER + "discoverDeviceInfoService").isNotEmpty() }
    }

    @Test
    fun aFourElectrodeWeighingOfTheConnectedScaleGivesItsBodyComposition() {
        connect()
        val model = Scales.bodyFat(weigh(72.5, 500))
        assertEquals(LFBodyFatErrorType.NONE, model.errorType)
        assertEquals(listOf(LFDeviceGenderType.MALE, 175L, 30L, 72.5, 500L, Scales.MAC, LFDeviceCalculateType.ALTERNATE4_0),
            listOf(model.sex, model.heightCm, model.age, model.weightKg, model.zTwoLegsEnCode, model.deviceMac, model.calculateType))
        // loseFatWeightKg is expected to be the weight other than fat, and fat to be fat mass as a
        // percentage of 72.5 kg.
        assertEquals(72.5, model.bodyfatKg!! + model.loseFatWeightKg!!, 0.01)
        assertEquals(model.fat!!, model.bodyfatKg!! / 72.5 * 100, 0.01)
        // BMI is 72.5 / 1.75² = 72.5 / 3.0625 ≈ 23.67.
        assertEquals(23.67, model.bmi!!, 0.01)
        // Five ascending bounds of the fat range for this man of 30.
        assertEquals(listOf(10.0, 20.0, 25.0, 30.0, 35.0), model.fatList)
        assertTrue(model.muscleKg!! > 0 && model.waterKg!! > 0 && model.boneKg!! > 0 && model.bmr!! > 0)
        assertEquals(70L, model.heartRate)
        // the same weighing for a woman of 45, 160 cm: each derived figure and standard range is the user's own
        val woman = Scales.bodyFat(Scales.locked!!.apply { scaleUserModel = user(45, false, 160) })
        assertTrue(derived(model).none { it == 0.0 || it == 0L })
        derived(model).zip(derived(woman)).forEach { (his, hers) -> assertNotEquals(his, hers) }
        // Every range holds at least two bounds, each no greater than the next.
        assertTrue(ranges(model).all { it!!.size >= 2 && it.zipWithNext().all { (low, high) -> low!! <= high!! } })
        ranges(model).zip(ranges(woman)).forEach { (his, hers) -> assertNotEquals(his, hers) }
        // four electrodes give no segment figures
        assertEquals(listOf(0.0, 0.0), listOf(model.muscleRateTrunk, model.muscleKgLeftLeg))
    }

    @Test
    fun anEightElectrodeMeasurementGivesTheSegmentsLevelsAndBalances() {
        // eight is in Dart's order, so its second value, 320, comes back as the right arm's 20 kHz
        // code.
        val raw = Scales.raw(false, 35, 165, 60.0, LFDeviceCalculateType.ALTERNATE8_0, eight)
        val model = Scales.bodyFat(exchangeCalculateModel(raw))
        assertEquals(LFBodyFatErrorType.NONE, model.errorType)
        assertEquals(LFDeviceCalculateType.ALTERNATE8_0, model.calculateType)
        assertEquals(320L, model.z20KhzRightArmEnCode)
        // The five segments' muscle masses, and likewise their fat masses, add up to the
        // whole-body figure within 0.01.
        assertEquals(model.muscleKg!!, listOf(model.muscleKgLeftArm, model.muscleKgRightArm, model.muscleKgLeftLeg,
            model.muscleKgRightLeg, model.muscleKgTrunk).sumOf { it!! }, 0.01)
        assertEquals(model.bodyfatKg!!, listOf(model.bodyFatKgLeftArm, model.bodyFatKgRightArm, model.bodyFatKgLeftLeg,
            model.bodyFatKgRightLeg, model.bodyFatKgTrunk).sumOf { it!! }, 0.01)
        assertTrue(listOf(model.rightArmMuscleLevel, model.leftArmMuscleLevel, model.trunkMuscleLevel, model.rightLegMuscleLevel,
            model.leftLegMuscleLevel, model.trunkFatLevel, model.balanceArmsLevel, model.balanceFatArmLegLevel).all { it != null })
        assertEquals(LFCommonBodyPartsLevel.HIGH, model.trunkFatLevel)
        assertTrue(listOf(model.muscleRateLeftArm, model.muscleRateRightArm, model.muscleRateLeftLeg, model.muscleRateRightLeg,
            model.muscleRateTrunk).all { it!! > 0 })
        // the weight goes to the calculation in whole hundredths of a kilogram, rounded
        assertEquals(6402, exchangeCalculateModel(Scales.raw(false, 35, 165, 64.02, LFDeviceCalculateType.ALTERNATE8_0, eight)).weight)
    }

    @Test
    fun aRefusedMeasurementGivesItsErrorTypeConnectedOrNot() {
        // Only the right arm's 20 kHz value is raised to 2000, and the local calculation names
        // that segment in its error.
        val rightArm = eight.toMutableList().apply { this[1] = 2000 }
        val local = ScaleBLEManager.getScaleBodyFatModelLocal(exchangeCalculateModel(
            Scales.raw(false, 35, 165, 60.0, LFDeviceCalculateType.ALTERNATE8_1, rightArm)))
        assertEquals(IDOBodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_ARM, local.idoBodyFatErrorType)
        assertTrue(local.exceptionData())
        assertFalse(ScaleBLEManager.getScaleBodyFatModelLocal(exchangeCalculateModel(
            Scales.raw(false, 35, 165, 60.0, LFDeviceCalculateType.ALTERNATE8_1, eight))).exceptionData())

        // Once connected, a two-leg impedance of 1500 is refused. A user aged 5 gets the AGE error
        // with fat 0.0, and so does the same weighing with no user.
        connect()
        assertEquals(LFBodyFatErrorType.IMPEDANCETWOLEGS, Scales.bodyFat(weigh(72.5, 1500)).errorType)
        val child = Scales.bodyFat(weigh(30.0, 500, age = 5))
        assertEquals(LFBodyFatErrorType.AGE, child.errorType)
        assertEquals(0.0, child.fat!!, 0.0)
        assertEquals(LFBodyFatErrorType.AGE, Scales.bodyFat(Scales.locked!!.apply { scaleUserModel = null }).errorType)
    }
}
