/*
 * Drives NotificationService, a notification listener built with Robolectric, and checks what the
 * plugin sends to Dart on notification_method_channel. @Before clears the receiver field held by
 * the ExceptionManager singleton and gives notifications default importance. It also turns on the
 * watch connection and master switch, enables v2 types 3, 24 and 85, and leaves both v3 formats
 * off. Each test posts notifications to the listener and reads the payloads sent on the channel.
 * Delays are driven by idling the main looper, and the refresh_all_task_action broadcast triggers
 * the silent-listener check.
 */
package ido.watch.notification_plugin

import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Looper
import com.example.fitapp.Dart
import com.vallelia.ntf.exception.ExceptionManager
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
class NotificationPluginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val channel = "notification_method_channel"
    private lateinit var dart: Dart
    private lateinit var listener: NotificationService

    @Before
    fun start() {
        dart = Dart()
        // The SDK's exception receiver was registered on an earlier test's application.
        ExceptionManager::class.java.getDeclaredField("registeredOn").apply { isAccessible = true }.set(ExceptionManager.getInstance(), null)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setImportance(NotificationManager.IMPORTANCE_DEFAULT)
        listener = Robolectric.buildService(NotificationService::class.java).create().get()
        call("update_device_connected_state", true)
        call("notification_master_switch_change", true)
        call("support_v3_message", false)
        call("support_v3_old_notice", false)
        // Types 3, 24 and 85 are the ones that the posts in the tests below come out as.
        call("app_notify_v2_config_state", mapOf(3 to true, 24 to true, 85 to true))
    }

    @After
    fun stopEngine() = dart.engine.destroy()

    private fun call(method: String, arguments: Any?) = dart.invoke(channel, method, arguments).value

    private fun sent(method: String) = dart.sentOn(channel, method).map { it.value }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Installs a package with a fixed label, so the app lists and the v3 name items can show it.
     */
    private fun install(pkg: String, label: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    })

    @Test
    fun aChatMessageReachesDartAsANewOrAnOldV3Notice() {
        // Only this first message reaches new_v3_notice. With support_v3_old_notice on, the second
        // goes out as old_v3_notice, and the third, sent after the watch disconnects, is not sent
        // at all.
        listener.onNotificationPosted(posted("com.tencent.mm", "Anna", "Lunch today?"))
        call("support_v3_old_notice", true)
        listener.onNotificationPosted(posted("com.tencent.mm", "Anna", "At noon"))
        call("update_device_connected_state", false)
        listener.onNotificationPosted(posted("com.tencent.mm", "Anna", "Are you there?"))

        assertEquals(listOf(mapOf("type" to 3, "name" to "Anna", "number" to "", "content" to "Lunch today?")), sent("new_v3_notice"))
        val old = sent("old_v3_notice").single() as Map<*, *>
        // The old format carries the message text as dataText.
        assertEquals(listOf(8195, "Anna", "At noon"), listOf(old["evtType"], old["contact"], old["dataText"]))
    }

    @Test
    fun aDebouncedAppIsSentAfterItsDelayUnderItsOwnPackage() {
        // This package's messages are held back: nothing is sent after 1000 ms, and the message
        // goes out by 1200 ms.
        listener.onNotificationPosted(posted("com.taobao.taobao", "Taobao", "Parcel sent"))
        idle(1000)
        assertEquals(listOf<Any?>(), sent("new_v3_notice"))
        idle(200)
        assertEquals(listOf(mapOf("type" to 85, "name" to "Taobao", "number" to "", "content" to "Parcel sent")), sent("new_v3_notice"))

        // With Dart naming the app and v3 on, the held message goes out as a dong notification
        // whose notify_type equals what query_app_notification_type returns for the package.
        dart.answer(channel, "read_special_app_name", "Taobao")
        listener.onNotificationPosted(posted("com.taobao.taobao", "Taobao", "Parcel arrived"))
        call("support_v3_message", true)
        idle(1200)
        val dong = sent("send_v3_dong_notification").single() as Map<*, *>
        assertEquals(call("query_app_notification_type", "com.taobao.taobao"), dong["notify_type"])
        assertEquals("Parcel arrived", dong["msg_data"])
    }

    @Test
    fun aV3AppSendsItsNameInEachWatchLanguageAndItsSettingDecides() {
        install("com.whatsapp", "WhatsApp")
        call("read_installed_app_info_list", null)
        val type = call("query_app_notification_type", "com.whatsapp") as Int
        call("support_v3_message", true)
        call("device_support_language_code", listOf(1, 2))
        // notifyState 3 for this type keeps the message off the watch; notifyState 1 below lets it
        // through.
        call("app_notify_v3_config_state", """[{"evtType":$type,"notifyState":3,"picFlag":0}]""")
        listener.onNotificationPosted(posted("com.whatsapp", "Ben", "Running late"))
        assertEquals(listOf<Any?>(), sent("send_v3_dong_notification"))

        call("app_notify_v3_config_state", """[{"evtType":$type,"notifyState":1,"picFlag":0}]""")
        listener.onNotificationPosted(posted("com.whatsapp", "Ben", "Very late"))
        val dong = sent("send_v3_dong_notification").single() as Map<*, *>
        // app_items_len counts one item per watch language, here 1 and 2.
        assertEquals(listOf(type, "Ben", "Very late", 2), listOf(dong["notify_type"], dong["contact"], dong["msg_data"], dong["app_items_len"]))
        assertEquals("""[{"language":1,"name":"WhatsApp"},{"language":2,"name":"WhatsApp"}]""", dong["items"])
        // msg_id is checked only to be above 1.
        assertTrue(dong["msg_id"] as Int > 1)
    }

    @Test
    fun anAppOutsideTheListIsNamedByDart() {
        call("support_v3_message", true)
        // With this all-apps state, a package outside the list is let through. The plugin asks
        // Dart for its name by package and uses the answer in the items.
        call("notification_all_notify_state", 2)
        call("device_support_language_code", listOf(1))
        dart.answer(channel, "read_special_app_name", "Signal")
        listener.onNotificationPosted(posted("org.thoughtcrime.securesms", "Cleo", "Hi"))
        assertEquals(listOf("org.thoughtcrime.securesms"), sent("read_special_app_name"))
        assertEquals("""[{"language":1,"name":"Signal"}]""", (sent("send_v3_dong_notification").single() as Map<*, *>)["items"])
    }

    @Test
    fun aRepeatedTextOfAnotherAppIsSentOnceUntilItsNotificationIsRemoved() {
        val first = posted("org.example.chat", "Dee", "Ping")
        // Posting the same notification twice sends one notice; after it is removed, the same text
        // is sent again.
        listener.onNotificationPosted(first)
        listener.onNotificationPosted(first)
        assertEquals(1, sent("new_v3_notice").size)
        listener.onNotificationRemoved(first)
        listener.onNotificationPosted(first)
        assertEquals(2, sent("new_v3_notice").size)
    }

    @Test
    fun theDefaultPhoneAppsNoticesAreNotForwarded() {
        // The phone's own dialer: a system app with an in-call service.
        val packages = shadowOf(app.packageManager)
        val dialer = ApplicationInfo().apply { packageName = "com.example.dialer"; flags = ApplicationInfo.FLAG_SYSTEM }
        packages.installPackage(PackageInfo().apply { packageName = dialer.packageName; applicationInfo = dialer })
        val inCall = ServiceInfo().apply { packageName = dialer.packageName; name = "com.example.dialer.InCall"; applicationInfo = dialer }
        packages.addOrUpdateService(inCall)
        // The dialer's notice is dropped, while the chat notice goes out with type 24.
        packages.addIntentFilterForService(ComponentName(dialer.packageName, inCall.name), IntentFilter("android.telecom.InCallService"))
        listener.onNotificationPosted(posted("com.example.dialer", "Mia", "Missed call"))
        listener.onNotificationPosted(posted("org.example.chat", "Dee", "Ping"))
        assertEquals(listOf(mapOf("type" to 24, "name" to "Dee", "number" to "", "content" to "Ping")), sent("new_v3_notice"))
    }

    @Test
    fun theSettersAnswerTrueAndLogToDart() {
        val replies = listOf(
            "device_support_language_code" to listOf(1), "quick_reply_switch_state" to true,
            "app_notify_v2_config_state" to mapOf(3 to true), "app_notify_v3_config_state" to "",
            "notification_all_notify_state" to 1, "notification_master_switch_change" to true,
            "support_v3_message" to false, "support_v3_old_notice" to false,
        ).map { (method, value) -> call(method, value) }
        // All eight setters answer true.
        assertEquals(List(8) { true }, replies)
        // One of the log lines records that the master switch was opened.
        assertTrue(sent("write_platform_log").contains("通知日志: 客户端更新了消息通知总开关 open=true"))
    }

    @Test
    fun theListenerServiceIsStartedAndStopped() {
        // Starting enables the listener component and starts it as a service; stopping stops that
        // service.
        assertEquals(true, call("start_notification_service", null))
        assertTrue(shadowOf(app).allStartedServices.any { it.component!!.className == NotificationService::class.java.name })
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, NotificationService::class.java)))
        assertEquals(true, call("stop_notification_service", null))
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun theAppListsGiveEachAppItsNotificationType() {
        install("com.kakao.talk", "KakaoTalk")
        assertEquals(true, call("refresh_app_info_list", null))
        val apps = call("read_installed_app_info_list", null) as List<*>
        // Each entry carries pkgName, appName and type, and the type equals
        // query_app_notification_type for the same package.
        val kakao = apps.map { it as Map<*, *> }.single { it["pkgName"] == "com.kakao.talk" }
        assertEquals("KakaoTalk", kakao["appName"])
        assertEquals(call("query_app_notification_type", "com.kakao.talk"), kakao["type"])
        // The list also holds entries named sms, email, calendar and miss_call.
        assertTrue(apps.map { (it as Map<*, *>)["pkgName"] }.containsAll(listOf("sms", "email", "calendar", "miss_call")))
        // query_default_preset_apps returns a JSON string.
        assertTrue((call("query_default_preset_apps", null) as String).contains("\"packageName\":\"miss_call\""))
    }

    @Test
    fun aQuickReplyFillsTheNotificationsRemoteInput() {
        call("support_v3_message", true)
        call("notification_all_notify_state", 1)
        dart.answer(channel, "read_special_app_name", "Chat")
        listener.onNotificationPosted(posted("org.example.chat", "Eve", "Call me"))
        // The msg_id sent to the watch is the handle used to reply.
        val id = (sent("send_v3_dong_notification").single() as Map<*, *>)["msg_id"] as Int

        // Both methods fill the notification's remote input under the key reply and fire its reply
        // intent; an id that was never sent answers false.
        assertEquals(true, call("msg_quick_reply", mapOf("sms_id" to id, "sms_content" to "ok")))
        assertEquals(true, call("msg_replay", mapOf("msg_id" to id, "replay_content" to "soon")))
        assertEquals(false, call("msg_replay", mapOf("msg_id" to id + 1, "replay_content" to "soon")))
        val replies = shadowOf(app).broadcastIntents.filter { it.action == "reply" }
        assertEquals(listOf("ok", "soon"), replies.map { RemoteInput.getResultsFromIntent(it)!!.getCharSequence("reply").toString() })
    }

    @Test
    fun onlyTheNewestFiftyNotificationsCanStillBeAnswered() {
        call("support_v3_message", true)
        call("notification_all_notify_state", 1)
        dart.answer(channel, "read_special_app_name", "Chat")
        // After 51 posts only the newest fifty can be answered: the first id is forgotten, and the
        // second still works.
        repeat(51) { listener.onNotificationPosted(posted("org.example.chat", "Eve", "Message $it")) }
        val ids = sent("send_v3_dong_notification").map { (it as Map<*, *>)["msg_id"] as Int }
        assertEquals(51, ids.size)
        assertEquals(false, call("msg_replay", mapOf("msg_id" to ids.first(), "replay_content" to "soon")))
        assertEquals(true, call("msg_replay", mapOf("msg_id" to ids[1], "replay_content" to "soon")))
    }

    @Test
    fun aListenerSilentForItsTimeIsReportedOnceWhileNotificationsAreOn() {
        listener.onNotificationPosted(posted("com.tencent.mm", "Anna", "Hi"))
        // WeChat switched off for the watch: its hourly posts are not forwarded, yet each one counts.
        call("app_notify_v2_config_state", mapOf(3 to false))
        // Three posts an hour apart, so the last one lands at 180 minutes.
        repeat(3) {
            idle(Duration.ofMinutes(60).toMillis())
            listener.onNotificationPosted(posted("com.tencent.mm", "Anna", "Hi $it"))
        }
        assertEquals(1, sent("new_v3_notice").size)
        // Now 239 minutes have passed since the last post, and a refresh a minute later still
        // reports nothing.
        idle(Duration.ofMinutes(239).toMillis())
        app.sendBroadcast(android.content.Intent("refresh_all_task_action"))
        idle(Duration.ofMinutes(1).toMillis())
        assertEquals(0, sent("notification_permission_exception").size)
        // Past 240 minutes of silence, a refresh reports the listener once, and the following
        // refresh adds no second report.
        app.sendBroadcast(android.content.Intent("refresh_all_task_action"))
        Dart.waitFor(0) { true }
        app.sendBroadcast(android.content.Intent("refresh_all_task_action"))
        Dart.waitFor(0) { true }
        assertEquals(1, sent("notification_permission_exception").size)

        // With notification importance set to none, a further stretch of more than 240 minutes of
        // silence is not reported.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setImportance(NotificationManager.IMPORTANCE_NONE)
        listener.onNotificationPosted(posted("com.tencent.mm", "Anna", "Hi again"))
        idle(Duration.ofMinutes(240).toMillis())
        app.sendBroadcast(android.content.Intent("refresh_all_task_action"))
        Dart.waitFor(0) { true }
        assertEquals(1, sent("notification_permission_exception").size)
    }
}
