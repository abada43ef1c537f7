/*
 * Checks two app-wide singletons of the notification module under Robolectric: the exception
 * manager, which turns a broadcast into a call on a registered callback, and the refresh timer,
 * which sends refresh broadcasts until stopped. Before each test the context holder gets this
 * test's application and the manager's private registeredOn field is set to null by reflection, so
 * no application from an earlier test stays recorded.
 */
package com.vallelia.ntf.exception

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import callback.ExceptionCallback
import com.example.fitapp.Dart
import com.vallelia.ntf.Utils.ContextHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NtfExceptionTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setContext() {
        ContextHolder.context = app
        // The receiver may have been registered on an earlier test's application.
        ExceptionManager::class.java.getDeclaredField("registeredOn").apply { isAccessible = true }.set(ExceptionManager.getInstance(), null)
    }

    @Test
    fun theExceptionBroadcastReachesTheCallbackRegisteredLast() {
        val got = mutableListOf<String>()
        // Registered first with 240 and then with 120; only the later callback is called, so the
        // last registration wins, not the larger number.
        ExceptionManager.getInstance().register(240, ExceptionCallback { got.add("first $it") })
        ExceptionManager.getInstance().register(120, ExceptionCallback { got.add("second $it") })
        app.sendBroadcast(Intent("android.ido.ntf.notification_exception"))
        Dart.waitFor(0) { true }
        assertEquals(listOf("second true"), got)
    }

    @Test
    fun theRefreshTimerBroadcastsUntilStopped() {
        // Clearing the refresher and stopping first means start begins with no timer left running
        // by another test.
        RefreshTimerManager.refresher = null
        RefreshTimerManager.stop()
        var refreshes = 0
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { refreshes++ }
        }, IntentFilter("refresh_all_task_action"), Context.RECEIVER_NOT_EXPORTED)
        RefreshTimerManager.start()
        Dart.waitFor(3000) { refreshes > 0 }
        RefreshTimerManager.stop()
        // One broadcast arrived before the first stop.
        assertEquals(1, refreshes)
        refreshes = 0
        // Two starts in a row still give one broadcast within 2500 ms; the test expects a repeated
        // start not to double the broadcasts.
        RefreshTimerManager.start()
        RefreshTimerManager.start()
        Dart.waitFor(2500) { false }
        RefreshTimerManager.stop()
        assertEquals(1, refreshes)
    }
}
