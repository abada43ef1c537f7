/*
 * Covers both directions of Jambul advertising without a link. In one, a broadcasting CfScale's
 * weighing is read by the controller through ScaleEvents.listen; in the other, the controller's
 * startBroadCast sends unit and profile that the scale takes up. Each test builds its own
 * controller, while the device model, with advLength 19 and macAddressStart 7, is shared.
 */
package com.norveto.brilelor.device.PeripheralJambul

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.CfScale

/** The Jambul scales: they weigh in their advertising and hear the user's profile in the phone's. */
@RunWith(RobolectricTestRunner::class)
class PPBlutoothPeripheralJambulControllerTest {
    private val mac = "AA:BB:CC:DD:EE:44"
    private val events = ScaleEvents()
    private val device = PPDeviceModel("Jambul", mac).apply { deviceFuncType = 0x03; advLength = 19; macAddressStart = 7 }
    private lateinit var scale: CfScale

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = CfScale("Jambul", mac).apply { broadcasting = true; advertise() }
    }

    @Test
    fun aWeighingComesFromTheAdvertising() {
        val controller = PPBlutoothPeripheralJambulController()
        controller.deviceModel = device
        controller.registDataChangeListener(events.of(PPDataChangeListener::class.java))
        ScaleEvents.listen(controller)
        scale.weigh(90.1, 610, 0)
        // 90.1 kg with 610 as its second value is expected as 9010/610/0.
        assertEquals("monitorLockData 9010/610/0/Unit_KG $mac", events.await("monitorLockData"))
    }

    @Test
    fun thePhoneAdvertisesUnitAndProfileToTheScale() {
        val controller = PPBlutoothPeripheralJambulController()
        val user = PPUserModel().apply { age = 41; userHeight = 168; sex = PPUserGender.PPUserGenderFemale; isAthleteMode = true; weightKg = 62.347 }
        controller.startBroadCast(PPUnitType.Unit_LB, user, device)
        // Checked with no wait after startBroadCast. Weight 62.347 kg arrives as 6235 (6234.7
        // rounded), after age 41 and height 168.
        assertEquals(1, scale.unit)
        assertArrayEquals(intArrayOf(0x37, 1, 0, 41, 168, 6235), scale.profile)
        // Advertising stops before the next broadcast. A null user leaves only the leading 0x37
        // and zeros, and Unit_KG arrives as 0.
        controller.stopAdvertising()
        controller.startBroadCast(PPUnitType.Unit_KG, null, device)
        assertEquals(0, scale.unit)
        assertArrayEquals(intArrayOf(0x37, 0, 0, 0, 0, 0), scale.profile)
    }

    @Test
    fun withoutADeviceNothingReachesTheScale() {
        PPBlutoothPeripheralJambulController().startBroadCast(PPUnitType.Unit_LB, PPUserModel(), null)
        assertNull(scale.profile)
    }
}
