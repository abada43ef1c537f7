/*
 * Drives a connected simulated scale from the Dart side of the channel and checks both what Dart
 * receives and what was written to the scale. Each test builds the activity, resets Scales and
 * connects a new Dart end, so written bytes, history, networks and users start empty in every
 * test. Calls go out on Scales.HOST plus a method name and come back as lists. Events pushed to
 * Dart are read from Scales.FLUTTER plus a method name. Object replies are maps whose "list" holds
 * the fields by position, and the helpers unwrap them.
 */
package com.calvedex.lefu.lefu_sdk

import com.example.fitapp.Dart
import com.example.fitapp.Scales
import com.vallelia.fatscale.callback.ScaleUserInfoCallback
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.model.ScaleUserModel
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ble.TorreScale
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Weighing, the scale's information and settings, Wi-Fi, history, switches, log and users, from Dart. */
@RunWith(RobolectricTestRunner::class)
class LFScaleFeaturesTest {
    private lateinit var dart: Dart
    private lateinit var scale: TorreScale

    /**
     * The order is fixed: the activity is set up first, then Scales is reset, and only then is a
     * new Dart end made and connected to the scale.
     */
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Scales.reset()
        dart = Dart()
        scale = Scales.connected(dart)
    }

    /**
     * Sends the arguments as one list, waits up to 5000 ms for the reply and casts it to a list,
     * so a reply that is not a list fails with ClassCastException.
     */
    private fun call(method: String, vararg args: Any?) = dart.message(Scales.HOST + method, args.toList(), 5000).value as List<*>

    /** A reply or value as JSON text, so Dart's integers compare whatever their width. */
    private fun json(value: Any?) = Dart.toJson(value)

    /**
     * Returns every event sent to Dart on that method so far, in order, each as its argument list,
     * or an empty list if none has arrived yet.
     */
    private fun events(method: String) = dart.sentOn(Scales.FLUTTER + method).map { it.value as List<*> }

    private fun fields(value: Any?) = (value as Map<*, *>)["list"] as List<*>

    /**
     * Returns one hex string per write to the scale, in write order.
     */
    private fun written() = scale.written.map { it.hex() }

    @Test
    fun aWeighingReachesDartAsReadingsThenTheLockedResult() {
        scale.weigh(72.5, 500, 70)
        // The locked result is awaited, and the process readings arrive before it, so they are all
        // present for the checks below.
        Dart.waitFor(5000) { events("monitorLockData").isNotEmpty() }
        val readings = events("monitorProcessData").map { fields(it[0]) }
        // Weights arrive in hundredths of a kilogram: 72.5 kg is read first at half, 3625, and
        // then twice as 7250.
        assertEquals("[3625,7250,7250]", json(readings.map { it[0] }))
        assertEquals(listOf(false, false, true), readings.map { it[7] })
        val lock = fields(events("monitorLockData").single()[0])
        // Fields 0 to 5 of the lock are the weight 7250, the impedance 500 and the heart rate 70
        // as given, with two flags and a zero between them.
        assertEquals("[7250,500,true,false,0,70]", json(lock.subList(0, 6)))
        assertEquals(true, lock[7])
        // The lock event's second argument is the device, and its field 2 must be the scale's MAC.
        assertEquals(Scales.MAC, fields(events("monitorLockData").single()[1])[2])
        // A second weighing with zero impedance and zero heart rate gives a lock whose field 7 is
        // false, where the first lock's was true.
        scale.weigh(60.0, 0, 0)
        Dart.waitFor(5000) { events("monitorLockData").size == 2 }
        assertEquals(false, fields(events("monitorLockData")[1][0])[7])
    }

    @Test
    fun batteryAndDeviceInformationAreReadFromTheScale() {
        scale.battery = 87
        assertEquals("[{\"@type\":128,\"list\":[87,null]}]", json(call("fetchDeviceBatteryInfo")))
        // A battery level of 0 reaches Dart as -1, not 0.
        scale.battery = 0
        assertEquals("-1", json(fields(call("fetchDeviceBatteryInfo")[0])[0]))
        scale.setInfo("Ice-2", "SN42", "F2", "H2", "S2")
        // The fifth value given to setInfo comes first in the reply, and the other four follow in
        // the order they were given.
        assertEquals(listOf("S2", "Ice-2", "SN42", "F2", "H2"), fields(call("discoverDeviceInfoService")[0]))
    }

    @Test
    fun timeUnitAndUserProfileGoToTheScale() {
        // Success answers [0]; after scale.leave() the same calls answer [1].
        assertEquals("[0]", json(call("syncTime")))
        // The scale's clock must be within 5 seconds of the host clock in seconds.
        assertTrue(Math.abs(scale.clockSeconds - System.currentTimeMillis() / 1000) < 5)
        assertEquals("[0]", json(call("changeUnit", 1)))
        assertEquals(1, scale.unit)
        // The profile is written asynchronously. The scale keeps it as age 30, the third field 1,
        // then height 175, which is not the order it was sent in.
        call("syncDeviceSetting", mapOf("@type" to 131, "list" to listOf(30, 175, 1, false, false)))
        Dart.waitFor(5000) { scale.profile != null }
        assertEquals(listOf(30, 1, 175), scale.profile!!.toList())
        // the profile (BorreHelper.getSyncUserInfoHex) ends with its update time in seconds, 4 reversed bytes
        val profile = written().dropWhile { !it.startsWith("0503") }.drop(1).takeWhile { it != "050102" }.joinToString("")
        // The last four bytes are read in reverse order: "00F15365" becomes 0x6553F100, which is 1
        // 700 000 000 seconds.
        assertTrue(Math.abs(profile.takeLast(8).chunked(2).reversed().joinToString("").toLong(16) - System.currentTimeMillis() / 1000) < 5)
        // Once the scale has left, syncTime and changeUnit answer [1] instead of [0].
        scale.leave()
        assertEquals("[1]", json(call("syncTime")))
        assertEquals("[1]", json(call("changeUnit", 0)))
    }

    @Test
    fun wifiIsListedConfiguredReadBackAndForgotten() {
        // A network is an SSID and a signal strength, and it is listed back as SSID, null,
        // strength.
        scale.networks.add(arrayOf("Home", -40))
        assertEquals("[[{\"@type\":135,\"list\":[\"Home\",null,-40]}]]", json(call("findSurroundWifi")))
        val wifi = { ssid: String -> mapOf("@type" to 135, "list" to listOf(ssid, "secret", null)) }
        // Configuring an SSID the scale does not list fails with [false, null]. A listed SSID
        // answers true and the scale's serial number.
        assertEquals(listOf(false, null), fields(call("configWifi", wifi("Office"))[0]))
        assertEquals(listOf(true, "SN0001"), fields(call("configWifi", wifi("Home"))[0]))
        assertEquals(listOf("Home", "secret", null), fields(call("queryWifiConfig")[0]))
        assertEquals(listOf(true), call("changeDNS", "scale.example.org"))
        assertEquals("scale.example.org", scale.serverDomain)
        // Both exit calls must write their frames to the scale; the check ignores their order and
        // position.
        call("exitWifiQuery")
        call("exitWifiConfig")
        assertTrue(written().containsAll(listOf("0E00", "0C00")))
        assertEquals(listOf(true), call("deleteWifiConfig"))
        // After deletion, all three fields of the query come back null.
        assertEquals(listOf(null, null, null), fields(call("queryWifiConfig")[0]))
    }

    @Test
    fun aWifiListTheScaleCannotGiveAnswersNull() {
        // With no networks added, the list reply is null rather than an empty list, and
        // configuring an empty SSID fails.
        assertEquals(listOf(null), call("findSurroundWifi"))
        assertEquals(listOf(false, null), fields(call("configWifi", mapOf("@type" to 135, "list" to listOf("", "p", null)))[0]))
    }

    @Test
    fun historyIsReadThenDeleted() {
        // Record times are in seconds and weights in kilograms, so 70.0 kg is listed as 7000.
        scale.history.add(TorreScale.Record(1_700_000_000, 70.0, 480, 0))
        scale.history.add(TorreScale.Record(1_700_086_400, 69.5, 490, 65))
        val records = (call("fetchHistoryData")[0] as List<*>).map { fields(it) }
        assertEquals("[7000,6950]", json(records.map { it[0] }))
        assertEquals("[480,490]", json(records.map { it[1] }))
        // Each record carries the time the scale stored it at, as dateStr.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Seconds are multiplied by 1000 to give Date its milliseconds, and field 11 must equal
        // that time formatted.
        assertEquals(listOf(1_700_000_000_000L, 1_700_086_400_000L).map { time.format(Date(it)) }, records.map { it[11] })
        call("deleteDeviceHistoryData")
        // Deletion is asynchronous, so the test waits for the history to empty before fetching an
        // empty list.
        Dart.waitFor(5000) { scale.history.isEmpty() }
        assertEquals(listOf<Any?>(emptyList<Any?>()), call("fetchHistoryData"))
    }

    @Test
    fun failuresOfTheScaleReachDartAsErrors() {
        scale.refusing.addAll(listOf("10", "03", "40"))
        // A refused fetch reaches Dart as an error envelope of code, message and details, here
        // "111", "111", null.
        assertEquals(listOf("111", "111", null), call("fetchHistoryData"))
        assertEquals("restoreFactory failed", call("restoreFactory")[0])
        // The refused switch answers [1] rather than an error envelope.
        assertEquals("[1]", json(call("closeHeartRateSwitch")))
        // otaAction answers an error whose code is "unsupported".
        assertEquals("unsupported", call("otaAction")[0])
    }

    @Test
    fun factoryResetClearsTheScale() {
        scale.networks.add(arrayOf("Home", -40))
        call("configWifi", mapOf("@type" to 135, "list" to listOf("Home", "p", null)))
        // A successful reset answers [null] and leaves the configured SSID empty.
        assertEquals(listOf(null), call("restoreFactory"))
        assertEquals("", scale.wifiSsid)
    }

    @Test
    fun switchesAreSetAndReadBack() {
        assertEquals("[0]", json(call("closeHeartRateSwitch")))
        assertEquals("[0]", json(call("openImpedanceSwitch")))
        // The states read as heart rate first, then impedance: a closed heart rate with an open
        // impedance reads [1,0], and the reverse reads [0,1].
        assertEquals("[{\"@type\":134,\"list\":[1,0]}]", json(call("fetchSwitchStates")))
        assertEquals("[0]", json(call("openHeartRateSwitch")))
        assertEquals("[0]", json(call("closeImpedanceSwitch")))
        assertEquals("[0,1]", json(fields(call("fetchSwitchStates")[0])))
    }

    @Test
    fun theScaleLogIsPulledIntoAFileWithProgress() {
        scale.log = (1..20).joinToString("\n") { "line $it" }
        call("startLogSync")
        // Each progress event is a fraction, a file path and a flag. The path stays "" until the
        // log is complete.
        Dart.waitFor(5000) { events("onLogSyncProgress").any { it[1] != "" } }
        val progress = events("onLogSyncProgress")
        assertTrue(progress.size > 2)
        // The fractions must never decrease across events.
        assertEquals(progress.map { it[0] as Double }.sorted(), progress.map { it[0] as Double })
        val path = progress.last()[1] as String
        // The file at the final path must hold the scale's log exactly.
        assertEquals(scale.log, File(path).readText())
        assertEquals(false, progress.last()[2])
    }

    @Test
    fun keepAliveIsSentToTheScale() {
        call("sendKeepAliveCode")
        // The keep-alive must appear among the writes, in any position.
        assertTrue(written().contains("0400"))
    }

    @Test
    fun usersOnTheScaleAreListedConfirmedAndDeleted() {
        scale.users.addAll(listOf("u1", "u2"))
        val heard = mutableListOf<String>()
        // Each callback records its outcome as text. The two seven-weight callbacks record
        // nothing, so they could never advance the count below.
        ScaleBLEManager.registerScaleUserInfoCallback(object : ScaleUserInfoCallback.ICallBack {
            override fun getUserListSuccess(userIds: List<String>) { heard.add("list $userIds") }
            override fun confirmCurrentUserInfoSuccess() { heard.add("confirmed") }
            override fun confirmCurrentUserInfoFail() { heard.add("not confirmed") }
            override fun deleteUserInfoSuccess(user: ScaleUserModel?) { heard.add("deleted ${user?.userID}") }
            override fun deleteUserInfoFail(user: ScaleUserModel?) { heard.add("not deleted") }
            override fun syncUserInfoSuccess() { heard.add("synced") }
            override fun syncUserInfoFail() { heard.add("not synced") }
            override fun syncUserSevenWeightInfoSuccess() {}
            override fun syncUserSevenWeightInfoFail() {}
        })
        val user = { id: String -> ScaleUserModel().apply { userID = id; age = 30; userHeight = 170 } }
        // Requests run one at a time, each waiting until its own callback is heard, so heard is in
        // request order. A callback that never comes ends the wait after 5000 ms, and the
        // assertion after the loop then fails.
        listOf<() -> Unit>(
            { ScaleBLEManager.getUserList() }, { ScaleBLEManager.confirmCurrentUser(user("u1")) },
            { ScaleBLEManager.confirmCurrentUser(user("nobody")) }, { ScaleBLEManager.syncUserInfo(user("u3")) },
            { ScaleBLEManager.deleteUserInfo(user("u1")) }
        ).forEachIndexed { index, request ->
            request()
            Dart.waitFor(5000) { heard.size == index + 1 }
        }
        assertEquals(listOf("list [u1, u2]", "confirmed", "not confirmed", "synced", "deleted u1"), heard)
        // Confirming leaves the users unchanged, syncing u3 adds it, and deleting u1 removes it.
        assertEquals("[\"u2\",\"u3\"]", json(scale.users.toList()))
        // Deleting all users with an empty model still clears every user and gives a sixth
        // callback.
        ScaleBLEManager.deleteAllUserInfo(ScaleUserModel())
        Dart.waitFor(5000) { heard.size == 6 }
        assertTrue(scale.users.isEmpty())
    }
}
