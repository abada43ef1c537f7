package com.vallelia.fatscale.config

import com.calvedex.lefu.lefu_sdk.utils.exchangeCalculateModel
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBodyFatErrorType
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

    private fun user(age: Int) = ScaleUserModel().apply {
        sex = IDOUserGender.PPUserGenderMale
        this.age = age
        userHeight = 175
    }

    /** The scale weighs; the locked weighing the app got, with the user's profile. */
    private fun weigh(kg: Double, impedance: Long, age: Int = 30) = Scales.scale!!.let { scale ->
        Scales.locked = null
        scale.weigh(kg, impedance, 70)
        Dart.waitFor(5000) { Scales.locked != null }
        Scales.locked!!.apply { scaleUserModel = user(age) }
    }

    /** Dart loads the SDK with the scale kinds of the example, searches and connects the scale it found (calculation type Alternate4_0). */
    private fun connect() {
        Scales.grantBluetooth()
        dart.message(Scales.HOST + "loadDevice", listOf("key", "secret", "examples/lefu-devices.json"))
        dart.message(Scales.HOST + "searchSurroundDevice", listOf<Any>())
        Scales.bring(TorreScale("VF Smart Scale", Scales.MAC))
        Dart.waitFor(5000) { dart.sentOn(Scales.FLUTTER + "onDeviceFound").isNotEmpty() }
        dart.message(Scales.HOST + "stopSearch", listOf<Any>())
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
        assertEquals(72.5, model.bodyfatKg!! + model.loseFatWeightKg!!, 0.01)
        assertEquals(model.fat!!, model.bodyfatKg!! / 72.5 * 100, 0.01)
        assertEquals(23.67, model.bmi!!, 0.01)
        assertEquals(listOf(10.0, 20.0, 25.0, 30.0, 35.0), model.fatList)
        assertTrue(model.muscleKg!! > 0 && model.waterKg!! > 0 && model.boneKg!! > 0 && model.bmr!! > 0)
        assertEquals(70L, model.heartRate)
    }

    @Test
    fun anEightElectrodeMeasurementGivesTheSegmentsLevelsAndBalances() {
        val raw = Scales.raw(false, 35, 165, 60.0, LFDeviceCalculateType.ALTERNATE8_0, eight)
        val model = Scales.bodyFat(exchangeCalculateModel(raw))
        assertEquals(LFBodyFatErrorType.NONE, model.errorType)
        assertEquals(LFDeviceCalculateType.ALTERNATE8_0, model.calculateType)
        assertEquals(320L, model.z20KhzRightArmEnCode)
        assertEquals(model.muscleKg!!, listOf(model.muscleKgLeftArm, model.muscleKgRightArm, model.muscleKgLeftLeg,
            model.muscleKgRightLeg, model.muscleKgTrunk).sumOf { it!! }, 0.01)
        assertEquals(model.bodyfatKg!!, listOf(model.bodyFatKgLeftArm, model.bodyFatKgRightArm, model.bodyFatKgLeftLeg,
            model.bodyFatKgRightLeg, model.bodyFatKgTrunk).sumOf { it!! }, 0.01)
        assertTrue(listOf(model.rightArmMuscleLevel, model.leftArmMuscleLevel, model.trunkMuscleLevel, model.rightLegMuscleLevel,
            model.leftLegMuscleLevel, model.trunkFatLevel, model.balanceArmsLevel, model.balanceFatArmLegLevel).all { it != null })
        assertEquals(LFCommonBodyPartsLevel.HIGH, model.trunkFatLevel)
    }

    @Test
    fun aRefusedMeasurementGivesItsErrorTypeConnectedOrNot() {
        val rightArm = eight.toMutableList().apply { this[1] = 2000 }
        val local = ScaleBLEManager.getScaleBodyFatModelLocal(exchangeCalculateModel(
            Scales.raw(false, 35, 165, 60.0, LFDeviceCalculateType.ALTERNATE8_1, rightArm)))
        assertEquals(IDOBodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_ARM, local.idoBodyFatErrorType)
        assertTrue(local.exceptionData())
        assertFalse(ScaleBLEManager.getScaleBodyFatModelLocal(exchangeCalculateModel(
            Scales.raw(false, 35, 165, 60.0, LFDeviceCalculateType.ALTERNATE8_1, eight))).exceptionData())

        connect()
        assertEquals(LFBodyFatErrorType.IMPEDANCETWOLEGS, Scales.bodyFat(weigh(72.5, 1500)).errorType)
        val child = Scales.bodyFat(weigh(30.0, 500, age = 5))
        assertEquals(LFBodyFatErrorType.AGE, child.errorType)
        assertEquals(0.0, child.fat!!, 0.0)
        assertEquals(LFBodyFatErrorType.AGE, Scales.bodyFat(Scales.locked!!.apply { scaleUserModel = null }).errorType)
    }
}
