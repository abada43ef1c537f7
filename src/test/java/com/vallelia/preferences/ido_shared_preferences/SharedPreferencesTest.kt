/*
 * Exercises the shared-preferences plugin's method channel from a simulated Dart side after
 * MainActivity attaches the plugins: typed setters, commit, getAll, remove and clear. Values are
 * read back through getAll and also straight from the Android preferences file named
 * FlutterSharedPreferences. The second test expects wrong argument types to get an error reply and
 * unknown methods to get notImplemented.
 */
package com.vallelia.preferences.ido_shared_preferences

import android.content.Context
import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesTest {
    private val channel = "ido_shared_preferences"

    private fun dart(): Dart {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return Dart()
    }

    /**
     * Every setter takes a map holding a key and a value.
     */
    private fun Dart.set(method: String, key: String, value: Any?) =
        invoke(channel, method, mapOf("key" to key, "value" to value))

    @Test
    fun valuesSetFromDartComeBackWithTheirTypes() {
        val dart = dart()
        assertEquals(true, dart.set("setBool", "flutter.sound", true).value)
        assertEquals(true, dart.set("setInt", "flutter.steps", 8000).value)
        // An Int (8000) and a Long (1_700_000_000_000) both go through setInt; getAll returns both
        // as Long, as the expected map at 359 shows with 8000L.
        assertEquals(true, dart.set("setInt", "flutter.since", 1_700_000_000_000L).value)
        assertEquals(true, dart.set("setDouble", "flutter.weight", 72.5).value)
        assertEquals(true, dart.set("setString", "flutter.name", "Ann").value)
        // The list keeps its order B2, A1; it is not sorted.
        assertEquals(true, dart.set("setStringList", "flutter.watches", listOf("B2", "A1")).value)
        assertEquals(true, dart.invoke(channel, "commit", null).value)
        val all = mapOf("flutter.sound" to true, "flutter.steps" to 8000L, "flutter.since" to 1_700_000_000_000L,
            "flutter.weight" to 72.5, "flutter.name" to "Ann", "flutter.watches" to listOf("B2", "A1"))
        assertEquals(all, dart.invoke(channel, "getAll", null).value)
        val file = RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        // Reading the Android file directly shows that the value was written there, not only kept
        // by the plugin.
        assertEquals("Ann", file.getString("flutter.name", null))
        assertEquals(true, dart.invoke(channel, "remove", mapOf("key" to "flutter.name")).value)
        // remove drops just that key and leaves the other five.
        assertEquals(all - "flutter.name", dart.invoke(channel, "getAll", null).value)
        assertEquals(true, dart.invoke(channel, "clear", null).value)
        assertEquals(emptyMap<String, Any>(), dart.invoke(channel, "getAll", null).value)
    }

    @Test
    fun wrongArgumentsAndUnknownMethodsAreAnswered() {
        val dart = dart()
        // A string passed to setInt and a null passed to setBool are both answered with an error.
        assertEquals("error", dart.set("setInt", "flutter.steps", "many").kind)
        assertEquals("error", dart.set("setBool", "flutter.sound", null).kind)
        assertEquals("notImplemented", dart.invoke(channel, "getSome", null).kind)
    }
}
