/*
 * Checks NotificationSdk.analyze on notifications built by posted from a package, title, text and
 * optional extra builder settings. Each analyze call gives a callback that records "package title:
 * content", or null when no NotificationInfo comes back, so read shows call by call what was read.
 * Every test starts after init with the application and setEnabled(true).
 */
package app.notify

import android.app.Notification
import app.notification.NotificationInfo
import com.vallelia.ntf.Utils.ContextHolder
import ido.watch.notification_plugin.posted
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationSdkTest {
    /**
     * One entry per callback call; a call that never reaches the callback adds nothing.
     */
    private val read = mutableListOf<String?>()

    private fun analyze(sbn: android.service.notification.StatusBarNotification, checkForward: Boolean) =
        NotificationSdk.analyze(sbn, checkForward) { info: NotificationInfo? -> read.add(info?.let { "${it.pkgName} ${it.title}: ${it.content}" }) }

    @Before
    fun init() {
        NotificationSdk.init(RuntimeEnvironment.getApplication())
        NotificationSdk.setEnabled(true)
    }

    @Test
    fun analyzeReadsThePackageTitleAndText() {
        analyze(posted("com.tencent.mm", "Anna", "Lunch?"), false)
        // With empty text the ticker "Anna: photo" becomes the content.
        analyze(posted("com.tencent.mm", "Anna", "") { setTicker("Anna: photo") }, false)
        // With neither title nor text the callback gets null.
        analyze(posted("com.tencent.mm", "", ""), false)
        assertEquals(listOf("com.tencent.mm Anna: Lunch?", "com.tencent.mm Anna: Anna: photo", null), read)
    }

    @Test
    fun checkForwardDropsOngoingSummariesAndRepeatsUntilRemoved() {
        val message = posted("org.example.chat", "Dee", "Ping")
        analyze(message, true)
        // With checkForward true, the same notification a second time yields null; with false
        // (next line) it is read again, and after onRemoved it is read again even with
        // checkForward.
        analyze(message, true)
        analyze(message, false)
        NotificationSdk.onRemoved(message)
        analyze(message, true)
        // Ongoing notifications and group summaries yield null when checkForward is true.
        analyze(posted("org.example.chat", "Dee", "Uploading") { setOngoing(true) }, true)
        analyze(posted("org.example.chat", "Dee", "2 messages") { setGroup("g").setGroupSummary(true) }, true)
        assertEquals(listOf("org.example.chat Dee: Ping", null, "org.example.chat Dee: Ping", "org.example.chat Dee: Ping", null, null), read)
    }

    @Test
    fun nothingIsReadWhenDisabledOrBeforeInit() {
        NotificationSdk.setEnabled(false)
        analyze(posted("com.tencent.mm", "Anna", "Hi"), false)
        NotificationSdk.setEnabled(true)
        ContextHolder.context = null
        analyze(posted("com.tencent.mm", "Anna", "Hi"), false)
        // Empty, not two nulls: when disabled or without a context the callback is never called.
        assertEquals(listOf<String?>(), read)
    }
}
