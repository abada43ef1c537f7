/*
 * Checks the sport plugin on ido_sport_channel from both sides: Dart's status and data calls, and
 * the screen broadcasts that make the plugin ask Dart whether a sport is running. Depending on
 * SportHelper's lock-screen switch or on Dart's answer, the plugin starts LockScreenActivity or
 * starts nothing; ending a sport sends a local sport_end broadcast and finishes an open lock
 * screen. Each test sets up MainActivity first so the plugin is attached before Dart is built.
 */
package com.vallelia.standrand_project

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.fitapp.Dart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SportTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val channel = "ido_sport_channel"

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Each status call sends sportType 3, which the test at 614 expects the plugin to keep.
     */
    private fun status(dart: Dart, running: Boolean) =
        dart.invoke(channel, "notify_sport_status", mapOf("startSport" to running, "sportType" to 3))

    @Test
    fun sportStatusFromDartEndsTheSportOrShowsTheLockScreen() {
        start()
        val dart = Dart()
        var ended = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { ended++ }
        }, IntentFilter("sport_end"))
        // With the switch off, a running sport answers success but starts no activity.
        SportHelper.instance.setOnLockScreen(false)
        assertEquals("success", status(dart, true).kind)
        assertNull(shadowOf(app).nextStartedActivity)
        SportHelper.instance.setOnLockScreen(true)
        status(dart, true)
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, shown.component!!.className)
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(shown.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The sport_end broadcast is sent only when startSport is false, so the count goes from 0
        // to 1.
        assertEquals(0, ended)
        assertEquals("success", status(dart, false).kind)
        assertEquals(1, ended)
        assertEquals(3, IdoSportPlugin.getInstance().mSportType)
        assertEquals("notImplemented", dart.invoke(channel, "noSuchMethod", null).kind)
    }

    @Test
    fun screenBroadcastsAskDartAndShowTheLockScreenWhileASportRuns() {
        start()
        val dart = Dart()
        // Dart's answer is set before the broadcast; each screen broadcast asks Dart once.
        dart.answer(channel, "check_sport_status", true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        Dart.waitFor(0) { true }
        assertEquals(1, dart.sentOn(channel, "check_sport_status").size)
        assertTrue(IdoSportPlugin.getInstance().isLockScreen)
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, shown.component!!.className)
        // A screen-off broadcast starts the lock screen with exactly NEW_TASK and REORDER_TO_FRONT
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shown.flags)
        dart.answer(channel, "check_sport_status", false)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        Dart.waitFor(0) { true }
        assertEquals(2, dart.sentOn(channel, "check_sport_status").size)
        // When Dart answers false, the lock-screen state is cleared and no activity is started.
        assertEquals(false, IdoSportPlugin.getInstance().isLockScreen)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theLockScreenShowsTheSportDataAndClosesWhenTheSportEnds() {
        start()
        val dart = Dart()
        val lockScreen = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        val data = lockScreen.findViewById<TextView>(app.resources.getIdentifier("sport_data", "id", app.packageName))!!
        dart.invoke(channel, "notify_first_data", mapOf("distance" to 0))
        // The view shows the data map's toString, so the first data shows as "{distance=0}" and
        // the update as "{distance=1200}".
        assertEquals("{distance=0}", data.text.toString())
        dart.invoke(channel, "notify_data", mapOf("distance" to 1200))
        assertEquals("{distance=1200}", data.text.toString())
        status(dart, false)
        // Ending the sport finishes the open lock screen.
        assertTrue(lockScreen.isFinishing)
    }
}
