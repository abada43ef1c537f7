/*
 * Checks on a Robolectric device, which has no com.google.android.gms, that GoogleMapSupport
 * reports no map support by handing its callback exactly one false, and that isProcessRunning
 * finds the app's own process by package name but not that one.
 */
package com.vallelia.standrand_project.utils

import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleMapSupportTest {
    @Test
    fun aPhoneWithoutGooglePlayServicesHasNoGoogleMapsAndProcessesAreFoundByName() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        GoogleMapSupport.checkSupport(activity) { results.add(it) }
        // The condition never holds, so this waits the whole 1500 ms, and a late second callback
        // would also land in results.
        Dart.waitFor(1500) { false }
        assertEquals(listOf(false), results)
        assertTrue(GoogleMapSupport.isProcessRunning(activity, activity.packageName))
        assertFalse(GoogleMapSupport.isProcessRunning(activity, "com.google.android.gms"))
    }
}
