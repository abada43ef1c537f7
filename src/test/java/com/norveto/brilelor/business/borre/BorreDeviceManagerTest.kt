/*
 * Runs Borre-family scales end to end against a simulated TorreScale. Each test starts the app and
 * SDK afresh, connects through the Borre controller until the MTU event, then calls the manager or
 * its delegate. The checks look both at what the scale received (written packets, members, recent
 * weights, firmware) and at the text ScaleEvents recorded from listener calls. OTAManager's OTA
 * flag is shared state, so the tests that set it make sure it ends false.
 */
package com.norveto.brilelor.business.borre

import com.dornenex.ppbase.BrileLorDefine.PPDeviceProtocolType
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.ScaleEvents.Companion.settle
import com.norveto.brilelor.business.ble.listener.PPDataChangeListener
import com.norveto.brilelor.business.ble.listener.PPDeviceLogInterface
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.ble.listener.PPUserInfoInterface
import com.norveto.brilelor.business.ota.OTAManager
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.device.PeripheralBorre.PPBlutoothPeripheralBorreController
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import standin.ble.TorreScale
import java.io.File
import java.time.Duration
import java.util.UUID

/** The Borre scales through their controller and manager: link, weighing, users, recent weights, light, history, firmware. */
@RunWith(RobolectricTestRunner::class)
class BorreDeviceManagerTest {
    private val mac = "AA:BB:CC:DD:EE:66"
    private val events = ScaleEvents()
    /**
     * A getter, so every use calls getInstance again rather than keeping one instance.
     */
    private val manager get() = BorreDeviceManager.getInstance()
    private lateinit var scale: TorreScale
    private lateinit var device: PPDeviceModel

    @Before
    fun start() {
        ScaleEvents.startApp()
        // The scale advertises before any connect so the controller can find it.
        scale = TorreScale("Borre", mac).apply { family = "Borre"; advertise() }
        device = PPDeviceModel("Borre", mac).apply { deviceProtocolType = PPDeviceProtocolType.PPDeviceProtocolTypeBorre_A }
    }

    private fun connect() {
        PPBlutoothPeripheralBorreController().startConnect(device, events.state)
        // The connect counts as done once one mtu call is recorded.
        events.await("mtu")
    }

    /**
     * These fields reach the scale's member profile as 3, 35, 1, 172, 1, 7050, with the weight in
     * hundredths (70.5 to 7050).
     */
    private val user = PPUserModel().apply {
        userID = "u1"; memberID = "m1"; PIndex = 3; age = 35; sex = PPUserGender.PPUserGenderMale
        userHeight = 172; isAthleteMode = true; weightKg = 70.5
    }

    @Test
    fun connectingReadsTheCalculationVersionAndAsksForTheMtu() {
        connect()
        assertEquals("CALC-1", device.calculateVersion)
        assertEquals(listOf("state PPBleWorkStateConnecting", "state PPBleWorkStateConnected"), events.named("state"))
    }

    @Test
    fun duringAFirmwareUpdateTheBatteryIsNotRead() {
        // While the flag is set, connecting leaves devicePower at -1; finally clears the flag so a
        // failed assertion cannot leave it set for later tests.
        OTAManager.getInstance().setOTA(true)
        try {
            connect()
            settle()
            assertEquals(-1, device.devicePower)
        } finally {
            OTAManager.getInstance().setOTA(false)
        }
        // Clearing matters: await counts recorded calls, so the first connect's mtu would end the
        // second wait at once.
        events.calls.clear()
        connect()
        settle()
        assertEquals(80, device.devicePower)
    }

    @Test
    fun aScaleThatWantsAuthorisationGetsItsKeyAndTokenFirst() {
        device.needAuth = true
        connect()
        // Of the written packets, those whose hex starts with C must be just C0 then C2, in that
        // order.
        assertEquals(listOf("C0", "C2"), scale.written.map { it.hex().take(2) }.filter { it.startsWith("C") })
        scale.refusing.add("C0")
        PPBlutoothPeripheralBorreController().startConnect(device, events.state)
        // With C0 refused, a fresh connect must end in ConnectFailed.
        events.await("state PPBleWorkStateConnectFailed")
    }

    @Test
    fun aWeighingArrivesOnF3() {
        connect()
        manager.registDataChangeListener(events.of(PPDataChangeListener::class.java))
        scale.weigh(68.2, 510, 66)
        // 68.2 kg arrives as 6820 in the weight/impedance/heartRate/unit form that ScaleEvents
        // records.
        assertEquals("monitorLockData 6820/510/66/Unit_KG $mac", events.await("monitorLockData"))
    }

    @Test
    fun aUserIsSyncedThenListedWithItsMembers() {
        connect()
        val users = events.of(PPUserInfoInterface::class.java)
        manager.syncUserInfo(user, users)
        events.await("syncUserInfoSuccess")
        assertEquals("05030193" + "00", scale.written.first { it.hex().startsWith("0503") }.hex())
        assertArrayEquals(intArrayOf(3, 35, 1, 172, 1, 7050), scale.members[0].profile)
        manager.getUserList(users)
        val list = events.await("getUserListByUserModelSuccess")
        // The list entry carries PIndex 0 even though the user was synced with 3.
        assertTrue(list, list.contains("userID=u1, memberID=m1, PIndex=0, age=35, sex=PPUserGenderMale, height=172, athlete=true, weightKg=70.5"))
    }

    @Test
    fun recentWeightsGoToTheScaleInTheLayoutOfItsKind() {
        connect()
        user.userWeightArray = doubleArrayOf(71.0, 70.5)
        // Two weights taken 86,400,000 ms, one day, apart.
        user.userWeightTimeArray = longArrayOf(1_700_000_000_000, 1_700_086_400_000)
        manager.syncUserSevenWeighInfo(user, events.of(PPUserInfoInterface::class.java))
        events.await("syncUserSevenWeightInfoSuccess")
        // Recent weights are kept as hex, two characters per byte, so 0xEB bytes make 470
        // characters.
        assertEquals(0xEB * 2, scale.recentWeights!!.length)
        device.deviceProtocolType = PPDeviceProtocolType.PPDeviceProtocolTypeBorre_C
        manager.setCommandTemp(10)
        manager.syncUserSevenWeighInfo(user, events.of(PPUserInfoInterface::class.java))
        // The first success already satisfies await's default count, so settle is what lets the
        // second sync run before it is read.
        settle()
        events.await("syncUserSevenWeightInfoSuccess")
        assertEquals(0xB3 * 2, scale.recentWeights!!.length)
        // The 10 from setCommandTemp shows as 0A at characters 264 to 265, byte 132 of the Borre_C
        // layout.
        assertEquals("0A", scale.recentWeights!!.substring(264, 266))
    }

    @Test
    fun theLightIsSetAndReadBack() {
        connect()
        val modes = events.of(PPTorreDeviceModeChangeInterface::class.java)
        // Colours are given in three notations; the readback gives six hex digits each, with
        // 8000FF00 coming back as 00FF00.
        manager.getDelegate().setRGB("#FF0000", "8000FF00", "#F80", 1, 0, modes)
        assertEquals("setRGBCallBack 0", events.await("setRGBCallBack"))
        manager.getRGBMode(modes)
        assertEquals("getRGBModeCallBack 1 0 FF0000 00FF00 FFFFFF", events.await("getRGBModeCallBack"))
    }

    @Test
    fun historyIsReadWithItsMemberId() {
        connect()
        scale.memberId = "m1"
        // The timestamp is in seconds; the record comes back as 6990/505/64 and is the only one
        // before the end event.
        scale.history.add(TorreScale.Record(System.currentTimeMillis() / 1000, 69.9, 505, 64))
        manager.getDeviceHelper()!!.historyDataInterface = events.history
        manager.getDelegate().getHistory(null)
        events.await("monitorHistoryEnd")
        assertEquals(listOf("monitorHistoryData 6990/505/64/Unit_KG"), events.named("monitorHistoryData"))
    }

    @Test
    fun theScalesLogIsWrittenToAFile() {
        connect()
        scale.log = "boot ok; 2 weighings"
        val helper = manager.getDeviceHelper()!!
        helper.torreDeviceLogInterface = events.of(PPDeviceLogInterface::class.java)
        helper.logFilePath = RuntimeEnvironment.getApplication().filesDir.path
        manager.getDelegate().syncLog()
        val path = events.await("syncLogEnd").removePrefix("syncLogEnd ")
        assertEquals("boot ok; 2 weighings", File(path).readText())
        // The file name begins with the family and the MAC with its colons removed.
        assertTrue(File(path).name.startsWith("Borre_AABBCCDDEE66"))
    }

    @Test
    fun firmwareIsSentWhenTheScaleTakesIt() {
        connect()
        // 300 bytes counting up from 0, so the scale's hex holds 600 characters beginning
        // 0001020304.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "borre.bin").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        manager.startDFU(file.path, events.of(OnDFUStateListener::class.java))
        // The OTA flag is already set when startDFU returns.
        assertTrue(OTAManager.getInstance().isOTA)
        events.await("onDfuSucess")
        assertEquals(600, scale.firmware!!.length)
        assertEquals("0001020304", scale.firmware!!.take(10))
        assertFalse(OTAManager.getInstance().isOTA)
        device.firmwareVersion = "F9"
        scale.firmware = null
        // The device already reports F9, so a smart update to F9 must send no firmware.
        manager.startSmartDFU(file.path, "F9", events.of(OnDFUStateListener::class.java))
        settle()
        assertNull(scale.firmware)
    }

    @Test
    fun firmwareThatTakesLongerToSendThanTheAnswerTimeoutStillSucceeds() {
        var slow = false
        scale = object : TorreScale("Borre", mac) {
            override fun onWrite(service: UUID, character: UUID, value: ByteArray) {
                super.onWrite(service, character, value)
                // Once slow is on, each write moves the system clock a second ahead, and maxMtu 20
                // splits the 600 bytes into many writes.
                if (slow) ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            }
        }.apply { family = "Borre"; maxMtu = 20; advertise() }
        connect()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "borre.bin").apply { writeBytes(ByteArray(600)) }
        // Turned on only after connecting, so the link setup itself is not slowed.
        slow = true
        manager.startDFU(file.path, events.of(OnDFUStateListener::class.java))
        events.await("onDfuSucess")
        assertEquals(listOf<String>(), events.named("onDfuFail"))
        assertEquals(1200, scale.firmware!!.length)
    }

    @Test
    fun firmwareUpdateFailsForARefusalAMissingFileOrSilence() {
        connect()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "borre.bin").apply { writeBytes(ByteArray(40)) }
        scale.refusing.add("0B")
        manager.startDFU(file.path, events.of(OnDFUStateListener::class.java))
        // A refused 0B packet ends the update with code 01.
        assertEquals("onDfuFail 01", events.await("onDfuFail"))
        manager.startDFU(File(file.parentFile, "none.bin").path, events.of(OnDFUStateListener::class.java))
        assertEquals("onDfuFail file", events.named("onDfuFail").last())
        scale.leave()
        manager.startDFU(file.path, events.of(OnDFUStateListener::class.java))
        settle(11_000)
        // With the scale gone nothing answers; after 11 s on the looper the update fails with -1.
        assertEquals("onDfuFail -1", events.named("onDfuFail").last())
        assertFalse(OTAManager.getInstance().isOTA)
    }
}
