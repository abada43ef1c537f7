/*
 * Exercises the call reminder channel. PhoneRecords feeds call states, call-log rows and SMS rows
 * into the Robolectric device, and the tests check what the plugin invokes on Dart. @Before clears
 * the state that the DeviceAssistController and CallReminderPluginHelper singletons keep across
 * tests, grants the phone permissions, starts MainActivity and turns the Dart-side switches off,
 * so each test turns on only what it needs. Timed behaviour is driven by idling the main looper.
 * Destroying the engine must stop both call watching and any pending missed-call check.
 */
package ido.watch.call_reminder_plugin

import android.Manifest
import android.os.Looper
import android.telephony.SmsManager
import android.telephony.TelephonyManager.CALL_STATE_IDLE
import android.telephony.TelephonyManager.CALL_STATE_OFFHOOK
import android.telephony.TelephonyManager.CALL_STATE_RINGING
import com.example.fitapp.Dart
import com.example.fitapp.PhoneRecords
import com.vallelia.standrand_project.MainActivity
import ido.watch.notification_plugin.NotificationPluginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallReminderPluginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val channel = "ido_watch_call_reminder_plugin"
    private val phonePermissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS)
    private lateinit var dart: Dart

    @Before
    fun start() {
        // The controller keeps the telephony service, the last call and the names of an earlier test's app.
        val controller = DeviceAssistController.getInstance()
        controller.release()
        fun field(name: String) = DeviceAssistController::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("mTelephonyManager").set(controller, null)
        field("mComingPhone").setBoolean(controller, false)
        // lastCallState is static, hence the null receiver; 0 equals CALL_STATE_IDLE.
        field("lastCallState").setInt(null, 0)
        (field("mMissCallNameList").get(controller) as MutableList<*>).clear()
        // Forgets the last incoming number, so SMS replies have no caller until a test rings.
        CallReminderPluginHelper.instance.mIncomingCallPhone = ""
        PhoneRecords.setup()
        // This lookup row maps 10086 to the contact name used in every expected payload.
        PhoneRecords.add("content://com.android.contacts/phone_lookup", mapOf("number" to "10086", "display_name" to "Mia"))
        shadowOf(app).grantPermissions(*phonePermissions, Manifest.permission.MANAGE_OWN_CALLS)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        dart = Dart()
        // Dart answers true whenever the plugin asks whether the call reminder is on. The four
        // setters below are switched off.
        dart.answer(channel, "read_call_reminder_switch_state", true)
        listOf("update_miss_call_switch_state", "update_notification_master_switch", "support_v3_notice", "support_old_v3_notice")
            .forEach { call(it, false) }
    }

    @After
    fun stopEngine() = dart.engine.destroy()

    private fun call(method: String, arguments: Any?) = dart.invoke(channel, method, arguments).value

    private fun sent(method: String) = dart.sentOn(channel, method).map { it.value }

    /**
     * Advances the main looper's clock, running the delayed tasks that fall due within ms.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Rings from 10086, steps through the given states with no number, then lets pending channel
     * traffic run.
     */
    private fun ring(vararg then: Int) {
        PhoneRecords.call(CALL_STATE_RINGING, "10086")
        then.forEach { PhoneRecords.call(it, null) }
        Dart.waitFor(0) { true }
    }

    @Test
    fun callsOnThePhoneReachDartWithTheContactsName() {
        ring(CALL_STATE_OFFHOOK, CALL_STATE_IDLE)
        assertEquals(listOf(mapOf("phoneNum" to "10086", "contactName" to "Mia")), sent("notify_call_income"))
        assertEquals(1, sent("notify_end_call").size)
        assertTrue(NotificationPluginHelper.instance.callReminderOpen())
        assertTrue(sent("write_platform_log").isNotEmpty())

        // A call that goes straight from ringing to idle still ends with notify_end_call.
        ring(CALL_STATE_IDLE)
        assertEquals(2, sent("notify_end_call").size)
        // Only once Dart says missed calls are supported does ringing followed by idle produce
        // notify_missed_call.
        dart.answer(channel, "read_support_missed_call", true)
        ring(CALL_STATE_IDLE)
        assertEquals(1, sent("notify_missed_call").size)

        // With the reminder switched off in Dart, this fourth call is not announced, so the count
        // stays at three.
        dart.answer(channel, "read_call_reminder_switch_state", false)
        ring(CALL_STATE_IDLE)
        assertEquals(3, sent("notify_call_income").size)

        // The engine goes: the phone is no longer watched.
        dart.engine.destroy()
        // Even with the switch back on, a call after the engine is destroyed no longer reaches
        // Dart.
        dart.answer(channel, "read_call_reminder_switch_state", true)
        ring(CALL_STATE_IDLE)
        assertEquals(3, sent("notify_call_income").size)
    }

    @Test
    fun aMissedCallIsSentToTheWatchInTheFormItSupports() {
        // Sets watch languages 1 and 3, notify type 600, and turns on the missed-call, master and
        // connection switches; each setter answers true.
        for ((method, value) in listOf("update_device_support_language_code_list" to listOf(1, 3), "update_miss_call_event_type" to 600,
            "update_miss_call_switch_state" to true, "update_notification_master_switch" to true, "update_device_connected" to true)) {
            assertEquals(true, call(method, value))
        }
        // There is no call-log row yet, so nothing is sent even after a second.
        ring(CALL_STATE_IDLE)
        idle(1000)
        assertEquals(listOf<Any?>(), sent("send_v2_notice"))

        // A new row of type 3 (CallLog.Calls.MISSED_TYPE) for 10086; a call that went offhook is
        // still not reported.
        PhoneRecords.add("content://call_log/calls", mapOf("number" to "10086", "type" to 3, "new" to 1))
        ring(CALL_STATE_OFFHOOK, CALL_STATE_IDLE)
        idle(1000)
        assertEquals(listOf<Any?>(), sent("send_v2_notice"))
        ring(CALL_STATE_IDLE)
        // The report comes exactly 1000 ms after the call ends: nothing at 999 ms, one v2 notice
        // at 1000 ms.
        idle(999)
        assertEquals(listOf<Any?>(), sent("send_v2_notice"))
        idle(1)
        assertEquals(listOf(mapOf("type" to 0x203A, "name" to "Mia", "number" to "10086", "content" to "")), sent("send_v2_notice"))

        // With the old v3 format on, the same call goes out as send_v3_notice, carrying the event
        // type, name and number.
        call("support_old_v3_notice", true)
        ring(CALL_STATE_IDLE)
        idle(1000)
        val notice = sent("send_v3_notice").single() as Map<*, *>
        assertEquals(listOf(0x203A, "Mia", "10086"), listOf(notice["evtType"], notice["contact"], notice["phoneNumber"]))

        // With support_v3_notice also on, the call goes out as send_v3_dong_message with notify
        // type 600, two items for the two watch languages, and missed_call set.
        call("support_v3_notice", true)
        ring(CALL_STATE_IDLE)
        idle(1000)
        val dong = sent("send_v3_dong_message").single() as Map<*, *>
        assertEquals(listOf(1, 600, "Mia", "10086", 2, true), listOf(dong["evt_type"], dong["notify_type"], dong["contact"],
            dong["phone_number"], dong["app_items_len"], dong["missed_call"]))
        // items is a JSON string holding one entry per watch language.
        assertEquals("""[{"language":1,"name":"Missed call"},{"language":3,"name":"Missed call"}]""", dong["items"])

        // With the master switch off, no further missed call is sent.
        call("update_notification_master_switch", false)
        ring(CALL_STATE_IDLE)
        idle(1000)
        assertEquals(1, sent("send_v3_dong_message").size)
    }

    @Test
    fun aMissedCallCheckStillWaitingWhenTheEngineGoesIsDropped() {
        call("update_miss_call_switch_state", true)
        call("update_notification_master_switch", true)
        PhoneRecords.add("content://call_log/calls", mapOf("number" to "10086", "type" to 3, "new" to 1))
        ring(CALL_STATE_IDLE)
        // The engine goes during the one-second wait, and the report that falls due is dropped.
        dart.engine.destroy()
        idle(1000)
        assertEquals(listOf<Any?>(), sent("send_v2_notice"))
    }

    @Test
    fun theWatchRejectsACallThroughTheTelecomServiceAndCannotAnswerOne() {
        // With no further states, the call is left ringing.
        ring()
        // Rejecting answers true; receive_call answers false.
        assertEquals(true, call("refused_call", null))
        assertEquals(false, call("receive_call", null))
        // Without CALL_PHONE and ANSWER_PHONE_CALLS, rejecting fails.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
        assertEquals(false, call("refused_call", null))
    }

    @Test
    fun anSmsReplyGoesToTheLastCallerAndIsAnsweredBySentStatusOrTimeout() {
        val replies = mutableListOf<Any?>()
        // Sends a reply with the given id, -2000 by default. With waitMs 0 it returns at once, and
        // the callback records the answer whenever it arrives.
        fun reply(text: String, id: Int = -2000) = dart.invoke(channel, "msg_in_call_reply", mapOf("sms_id" to id, "sms_content" to text), 0) { replies.add(it.value) }
        // No call has rung since setup, so there is no number to reply to.
        assertEquals(false, reply("No caller yet").value)

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS)
        ring()
        reply("In a meeting")
        val sms = shadowOf(SmsManager.getDefault()).lastSentTextMessageParams
        assertEquals(listOf("10086", "In a meeting"), listOf(sms.destinationAddress, sms.text))
        System.gc()
        // The answer must still arrive after the garbage collection above. A sent result of -1
        // (Activity.RESULT_OK) answers the reply true.
        PhoneRecords.sent(-1)
        Dart.waitFor(0) { true }
        assertEquals(listOf<Any?>(true), replies)

        reply("Later")
        // After 30 s with no sent status the reply is answered false, and the status that arrives
        // later adds nothing.
        idle(30_000)
        PhoneRecords.sent(-1)
        Dart.waitFor(0) { true }
        assertEquals(listOf<Any?>(true, false), replies)

        // A watch's own reply id is answered by its sent status too; a second reply answers the pending one false.
        reply("On my way", 7)
        reply("Call you soon", 8)
        PhoneRecords.sent(-1)
        Dart.waitFor(0) { true }
        // In order: "Later" timed out false, "On my way" was superseded false, and "Call you soon"
        // was sent true.
        assertEquals(listOf<Any?>(true, false, false, true), replies)

        shadowOf(app).denyPermissions(Manifest.permission.RECEIVE_SMS)
        // Without RECEIVE_SMS the reply is refused at once.
        assertEquals(false, reply("Busy").value)
    }

    @Test
    fun aNewSmsInTheInboxIsSentOnToTheWatchOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        call("reset_config", null)
        call("update_notification_master_switch", true)
        dart.answer(channel, "read_sms_switch_state", true)
        // An unread incoming (type 1) SMS from 10086; the notice names the sender through the
        // lookup row from setup.
        val sms = mapOf("address" to "10086", "body" to "Call me back", "read" to 0, "type" to 1, "date" to System.nanoTime(), "person" to 0)
        PhoneRecords.add("content://sms/inbox", sms)
        // The same message added again, but marked read, produces no second notice.
        PhoneRecords.add("content://sms/inbox", sms + ("read" to 1))
        Dart.waitFor(0) { true }
        assertEquals(listOf(mapOf("type" to 1, "name" to "Mia", "number" to "10086", "content" to "Call me back")), sent("send_v2_notice"))
    }
}
