/*
 * Drives the foreground-location plugin's method channel from a simulated Dart side under
 * Robolectric, then checks the notification, wake lock and Wi-Fi lock that each call leaves
 * behind. Each test first sets up MainActivity so the engine and its plugins exist, then builds a
 * Dart helper that invokes methods by channel name. The companion sets a system property before
 * any test and clears it after all of them, so only this class runs with real services bound. One
 * test pairs starts with stops, including a stop sent through the app's message hub; the other
 * covers the icon fallback and repeated starts.
 */
package com.vallelia.location.amap_android

import android.app.Notification
import android.app.NotificationManager
import android.net.wifi.WifiManager
import android.os.Build
import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import com.vallelia.standrand_project.MessageHub
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class AMapLocationTest {
    companion object {
        // Android creates the service that the plugin binds; Robolectric does so with this switch.
        @BeforeClass @JvmStatic
        fun bindRealServices() {
            System.setProperty("robolectric.bindRealServices", "true")
        }

        @AfterClass @JvmStatic
        fun bindNoServices() {
            // Cleared after the last test so later test classes run with Robolectric's default
            // service handling.
            System.clearProperty("robolectric.bindRealServices")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val channel = "amap_android_location_service"
    /**
     * A getter, not a stored value, so each read shadows the NotificationManager of the
     * application that the current test runs with.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Resource id of the mipmap named ic_launcher; both tests expect this id as the small icon,
     * whether the config names it or names an icon that does not exist.
     */
    private val launcherIcon get() = app.resources.getIdentifier("ic_launcher", "mipmap", app.packageName)

    private fun dart(): Dart {
        // setup() takes the activity through create, start and resume, which has to happen before
        // Dart() is built so the channels have handlers.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return Dart()
    }

    /**
     * One boolean drives both wakeLockEnabled and wifiLockEnabled, so a test either expects both
     * locks or neither.
     */
    private fun config(icon: String, locks: Boolean) = mapOf("title" to "Run", "text" to "Recording your route",
        "icon" to mapOf("name" to icon, "defType" to "mipmap"), "ongoing" to true,
        "wakeLockEnabled" to locks, "wifiLockEnabled" to locks)

    @Test
    fun startForegroundShowsTheNotificationAndHoldsTheLocksUntilStopped() {
        val dart = dart()
        assertEquals("Android " + Build.VERSION.RELEASE, dart.invoke(channel, "getPlatformVersion", null).value)
        dart.invoke(channel, "startForeground", config("ic_launcher", true))
        // The sport's end (the app channel's stopGpsLock event) ends the foreground mode as well.
        dart.invoke(MessageHub.CHANNEL, "stopGpsLock", emptyMap<String, Any>())
        // After the hub event the state matches a plain stopForeground: no notification under
        // 75416, the wake lock released and no active Wi-Fi lock.
        assertNull(notifications.getNotification(75416))
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals(0, shadowOf(app.getSystemService(WifiManager::class.java)).activeLockCount)
        assertEquals(true, dart.invoke(channel, "startForeground", config("ic_launcher", true)).value)
        val shown = notifications.getNotification(75416)
        assertEquals("Run", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Recording your route", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(launcherIcon, shown.smallIcon.resId)
        // The flag is set because the config passes ongoing as true.
        assertTrue(shown.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // With locks true, one wake lock is held and the Wi-Fi manager counts exactly one active
        // lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals(1, shadowOf(app.getSystemService(WifiManager::class.java)).activeLockCount)
        assertEquals(true, dart.invoke(channel, "stopForeground", null).value)
        assertNull(notifications.getNotification(75416))
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals(0, shadowOf(app.getSystemService(WifiManager::class.java)).activeLockCount)
    }

    @Test
    fun aMissingIconFallsBackToTheLauncherIconAndOnlyTheLastRequestStops() {
        val dart = dart()
        // Locks are false here, so no wake lock is ever created in this test and getLatestWakeLock
        // returns null.
        dart.invoke(channel, "startForeground", config("no_such_icon", false))
        assertEquals(launcherIcon, notifications.getNotification(75416).smallIcon.resId)
        assertNull(ShadowPowerManager.getLatestWakeLock())
        // Second start without a stop in between; after the single stop below answers true, the
        // notification is still shown.
        dart.invoke(channel, "startForeground", config("no_such_icon", false))
        assertEquals(true, dart.invoke(channel, "stopForeground", null).value)
        assertNotNull(notifications.getNotification(75416))
        // Methods the plugin does not handle are answered with notImplemented.
        assertEquals("notImplemented", dart.invoke(channel, "startBackground", null).kind)
    }
}
