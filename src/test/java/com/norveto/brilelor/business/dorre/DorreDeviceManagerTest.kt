/*
 * Connects a simulated Dorre-family scale through the Dorre controller before every test and waits
 * for the MTU event. Each test then drives the singleton manager and checks what the scale holds
 * and what listeners report. History goes to a local listener that keeps each body model with its
 * date string. That listener adds the end event to the shared ScaleEvents record, so await can
 * wait on it.
 */
package com.norveto.brilelor.business.dorre

import com.dornenex.ppbase.BrileLorDefine.PPDeviceCalcuteType
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.norveto.brilelor.ScaleEvents
import com.norveto.brilelor.business.ble.listener.PPHistoryDataInterface
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.ble.listener.PPUserInfoInterface
import com.norveto.brilelor.device.PeripheralDorre.PPBlutoothPeripheralDorreController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ble.TorreScale

/** The Dorre scales: the users' edit state, the member list, history with and without a member id. */
@RunWith(RobolectricTestRunner::class)
class DorreDeviceManagerTest {
    private val mac = "AA:BB:CC:DD:EE:77"
    private val events = ScaleEvents()
    private val manager get() = DorreDeviceManager.getInstance()
    private lateinit var scale: TorreScale
    private val device = PPDeviceModel("Dorre", mac)
    /**
     * Each history record as handed over, with its date text.
     */
    private val records = mutableListOf<Pair<PPBodyBaseModel, String>>()
    private val history = object : PPHistoryDataInterface() {
        override fun monitorHistoryData(bodyBaseModel: PPBodyBaseModel, dateTime: String) {
            records.add(bodyBaseModel to dateTime)
        }

        override fun monitorHistoryEnd(deviceModel: com.dornenex.ppbase.PPDeviceModel?) {
            // Written by hand, as this listener is not one of ScaleEvents' own, so that
            // await("monitorHistoryEnd") can find it.
            events.calls.add("monitorHistoryEnd")
        }
    }

    @Before
    fun start() {
        ScaleEvents.startApp()
        scale = TorreScale("Dorre", mac).apply { family = "Dorre"; advertise() }
        PPBlutoothPeripheralDorreController().startConnect(device, events.state)
        events.await("mtu")
    }

    @Test
    fun theUsersEditStateIsSetAndAsked() {
        val modes = events.of(PPTorreDeviceModeChangeInterface::class.java)
        manager.setUserInfoEditState(true, modes)
        // Turning editing on answers 1 1 and leaves the scale marked as editing.
        assertEquals("userInfoEditStateCallBack 1 1", events.await("userInfoEditStateCallBack"))
        assertTrue(scale.editingUsers)
        manager.getUserInfoEditState(modes)
        // Matched on the whole recorded text, so the get must answer exactly 2 1.
        events.await("userInfoEditStateCallBack 2 1")
    }

    @Test
    fun membersAreListedWithTheirIndex() {
        scale.users.addAll(listOf("u1", "u2"))
        // Fields run user, member, PIndex, age, sex, height, athlete, weight. Sex 0/1 becomes
        // female/male, athlete 0/1 becomes false/true, and 6010 becomes 60.1 kg.
        scale.members.add(TorreScale.Member("u1", "m1", 2, 40, 0, 165, 0, 6010))
        scale.members.add(TorreScale.Member("u1", "m2", 3, 12, 1, 150, 1, 4000))
        scale.members.add(TorreScale.Member("u2", "m3", 1, 70, 1, 180, 0, 8050))
        manager.getUserList(events.of(PPUserInfoInterface::class.java))
        val list = events.await("getUserListByUserModelSuccess")
        // Members come back in the order the scale holds them.
        assertEquals(
            "getUserListByUserModelSuccess [" +
                "PPUserModel{userID=u1, memberID=m1, PIndex=2, age=40, sex=PPUserGenderFemale, height=165, athlete=false, weightKg=60.1}," +
                "PPUserModel{userID=u1, memberID=m2, PIndex=3, age=12, sex=PPUserGenderMale, height=150, athlete=true, weightKg=40.0}," +
                "PPUserModel{userID=u2, memberID=m3, PIndex=1, age=70, sex=PPUserGenderMale, height=180, athlete=false, weightKg=80.5}]",
            list
        )
    }

    @Test
    fun historyRecordsCarryTheMemberAndProfile() {
        scale.memberId = "m1"
        // The profile reappears in the record's user as age 33 and height 300.
        scale.profile = intArrayOf(33, 1, 300)
        val now = System.currentTimeMillis() / 1000
        scale.history.add(TorreScale.Record(now - 100, 58.5, 4321, 75))
        scale.history.add(TorreScale.Record(now, 58.7, 0, 0))
        manager.getDeviceHelper()!!.historyDataInterface = history
        manager.getDelegate().getHistory(null)
        events.await("monitorHistoryEnd")
        // Weights are in hundredths, and the second record's zero impedance still comes through as
        // 0.
        assertEquals(listOf(5850 to 4321L, 5870 to 0L), records.map { it.first.weight to it.first.impedance })
        val user = records[0].first.userModel
        assertEquals(listOf("m1", "33", "300"), listOf(user.memberID, "${user.age}", "${user.userHeight}"))
    }

    @Test
    fun aGuestsHistoryHasNoMemberAndADirectCurrentScaleGivesTenthsOfItsImpedance() {
        scale.guest = true
        // With the direct calculate type, impedance 5000 is reported as 500.
        device.deviceCalcuteType = PPDeviceCalcuteType.PPDeviceCalcuteTypeDirect
        scale.history.add(TorreScale.Record(System.currentTimeMillis() / 1000, 61.0, 5000, 0))
        manager.getDeviceHelper()!!.historyDataInterface = history
        manager.getDelegate().getHistory(null)
        events.await("monitorHistoryEnd")
        assertEquals(listOf(6100 to 500L), records.map { it.first.weight to it.first.impedance })
        // A guest's record has an empty member id.
        assertEquals("", records[0].first.userModel.memberID)
        // The guest read also writes a 100102 packet to the scale.
        assertTrue(scale.written.any { it.hex() == "100102" })
    }

    @Test
    fun aGuestsRecordReadAsSixteenBytesWithItsImpedanceFlagSetStillEndsTheHistory() {
        scale.guest = true
        scale.history.add(TorreScale.Record(System.currentTimeMillis() / 1000, 61.0, 5000, 3))
        manager.getDeviceHelper()!!.historyDataInterface = history
        manager.getDelegate().getHistory(null)
        events.await("monitorHistoryEnd")
        // Only the one weight is reported, and the end event still arrives.
        assertEquals(listOf(6100), records.map { it.first.weight })
    }
}
