/*
 * Starts MainActivity under Robolectric and checks what start-up sets up and how the app's message
 * hub answers Dart. Start-up caches the Flutter engine under FlutterApplication.ENGIN_ID, attaches
 * the plugins, starts StopSelfService and registers the screen-off receiver; TraceServiceImpl
 * starts only when a keep-alive value is stored or Dart asks for it. Other tests cover hub
 * requests answered at once, settings requests answered on the next resume, locale changes, file
 * sharing, a web sign-in redirect and the keep-alive work. Before each test, DaemonManager's
 * private static running and initialized flags are set to false by reflection, so an earlier
 * test's daemon state does not carry over.
 */
package com.vallelia.standrand_project

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.LocationManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.example.fitapp.Dart
import com.obtevel.hellodaemon.DaemonManager
import com.vallelia.standrand_project.utils.PrefsUtils
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val hub = MessageHub.CHANNEL
    /**
     * 64 hex characters used as the aes256Decode password; the test at 481 changes only the first
     * two.
     */
    private val key = "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f"

    @Before
    fun resetDaemon() {
        listOf("running", "initialized").forEach { name ->
            DaemonManager::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    @Test
    fun startCachesTheEngineAttachesPluginsAndStartsServices() {
        val activity = start().get()
        // The engine must be in the cache once setup() returns.
        val engine = FlutterEngineCache.getInstance().get(FlutterApplication.ENGIN_ID)!!
        assertTrue(engine.dartExecutor.isExecutingDart)
        assertTrue(engine.plugins.hasPlugin(IdoSportPlugin::class.java))
        assertTrue(engine.dartExecutor.hasHandler("ido_sport_channel"))
        val started = shadowOf(activity).allStartedServices.map { it.component!!.className }
        assertTrue(StopSelfService::class.java.name in started)
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is LockScreenBroadcastReceiver && it.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)
        })
        // With no keep-alive value stored, start-up does not start TraceServiceImpl.
        assertTrue(TraceServiceImpl::class.java.name !in started)
    }

    @Test
    fun startWithKeepAliveStoredStartsTheDaemon() {
        // Stores 0 under KEEP_LIVE_ON_OFF and runs the application's onCreate again;
        // TraceServiceImpl is then started and a service connection is bound.
        PrefsUtils.put(app, PrefsUtils.KEEP_LIVE_ON_OFF, 0)
        app.onCreate()
        assertTrue(shadowOf(app).allStartedServices.any { it.component!!.className == TraceServiceImpl::class.java.name })
        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty())
    }

    @Test
    fun requestsFromDartAreAnswered() {
        start()
        val dart = Dart()
        assertEquals(false, dart.invoke(hub, "isIgnoring", null).value)
        // isIgnoring follows PowerManager's battery-optimization exemption for this package: false
        // before it is set, true after.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        assertEquals(true, dart.invoke(hub, "isIgnoring", null).value)
        assertEquals(true, dart.invoke(hub, "isAppInstalled", app.packageName).value)
        assertEquals(false, dart.invoke(hub, "isAppInstalled", "com.not.there").value)
        assertEquals("notImplemented", dart.invoke(hub, "noSuchMethod", null).kind)
        val info = dart.invoke(hub, "getAppInfo", null).value as Map<*, *>
        assertEquals("FitApp", info["appName"])
        // The version code comes back as a Long.
        assertEquals(BuildConfig.VERSION_CODE.toLong(), info["versionCode"])
        assertEquals(BuildConfig.VERSION_NAME, info["versionName"])
    }

    @Test
    fun locationCheckFollowsTheProviders() {
        start()
        val dart = Dart()
        val shadowManager = shadowOf(app.getSystemService(LocationManager::class.java))
        shadowManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // With both providers off the check answers false; turning on the network provider alone
        // makes it true.
        assertEquals(false, dart.invoke(hub, "check", null).value)
        shadowManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        assertEquals(true, dart.invoke(hub, "check", null).value)
    }

    @Test
    fun aes256DecodeDecryptsAndFallsBackOnBadInput() {
        start()
        val dart = Dart()
        fun decode(input: String, password: String) =
            dart.invoke(hub, "aes256Decode", mapOf("input" to input, "password" to password)).value
        assertEquals("hello watch", decode("wUnn6xvH+aNa8kicPNhEoA==", key))
        // With a wrong key the input is returned unchanged.
        assertEquals("wUnn6xvH+aNa8kicPNhEoA==", decode("wUnn6xvH+aNa8kicPNhEoA==", "ff" + key.substring(2)))
        // An empty input or an empty password gives null, and a call with no arguments gives an
        // error reply.
        assertNull(decode("", key))
        assertNull(decode("wUnn6xvH+aNa8kicPNhEoA==", ""))
        assertEquals("error", dart.invoke(hub, "aes256Decode", null).kind)
    }

    @Test
    fun settingsRequestsAnswerOnTheNextResume() {
        val controller = start()
        val dart = Dart()
        val activity = shadowOf(controller.get())
        // The call gets no reply straight away and only opens the battery-optimization settings
        // screen.
        assertEquals("none", dart.invoke(hub, "goIgnoringBatterySetting", null, 50).kind)
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, activity.nextStartedActivity.action)
        var late: Dart.Reply? = null
        // The lambda records a reply that comes later; after overlays are allowed, pause and
        // resume make the plugin answer true.
        assertEquals("none", dart.invoke(hub, "goOverlayPermission", null, 50) { late = it }.kind)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, activity.nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        assertEquals(true, late?.value)
        // This request answers 0 at once after starting the location settings screen.
        assertEquals(0, dart.invoke(hub, "toGpsSettings", null).value)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, activity.nextStartedActivity.action)
    }

    @Test
    fun shareFileOffersTheFileThroughTheProvider() {
        val controller = start()
        val file = File(app.filesDir, "log.txt").apply { writeText("x") }
        // The reply is 0 and a chooser is started that wraps a send intent.
        val reply = Dart().invoke(hub, "shareFile", mapOf("path" to file.path, "mimeType" to "text/plain"))
        assertEquals(0, reply.value)
        val chooser = shadowOf(controller.get()).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The stream is a content URI built by the file provider for files/log.txt, not a file
        // path.
        assertEquals("content://com.example.fitapp.fileprovider/files/log.txt",
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
    }

    @Test
    fun eventsFromDartOpenSettingsAndStartTheDaemon() {
        val controller = start()
        val dart = Dart()
        val activity = shadowOf(controller.get())
        dart.invoke(hub, "startSetPower", emptyMap<String, Any>())
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, activity.nextStartedActivity.action)
        dart.invoke(hub, "goSettingPSM", emptyMap<String, Any>())
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, activity.nextStartedActivity.action)
        dart.invoke(hub, "openKeepLive", emptyMap<String, Any>())
        // openKeepLive stores 1 under keepLiveOnOff in the ido_fit preferences and starts
        // TraceServiceImpl.
        assertEquals(1, app.getSharedPreferences("ido_fit", Context.MODE_PRIVATE).getInt("keepLiveOnOff", -1))
        assertTrue(shadowOf(app).allStartedServices.any { it.component!!.className == TraceServiceImpl::class.java.name })
    }

    @Test
    fun aLocaleChangeReachesDartOnce() {
        val controller = start()
        val dart = Dart()
        val config = Configuration(controller.get().resources.configuration)
        controller.configurationChange(config)
        // A configuration change with the same locale sends nothing to Dart; a switch to
        // Locale.FRANCE sends one localeChange.
        assertTrue(dart.sentOn(hub, "localeChange").isEmpty())
        controller.configurationChange(Configuration(config).apply { setLocale(Locale.FRANCE) })
        assertEquals(1, dart.sentOn(hub, "localeChange").size)
    }

    @Test
    fun aRedirectCompletesTheWaitingWebSignIn() {
        val controller = start()
        var uri: Any? = null
        // The callback is stored under the scheme myapp, the scheme of the redirect URI below.
        com.linusu.flutter_web_auth.FlutterWebAuthPlugin.callbacks["myapp"] = object : MethodChannel.Result {
            override fun success(result: Any?) { uri = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
            override fun notImplemented() = Unit
        }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("myapp://done?code=7")))
        // The redirect delivers the whole URI to the callback, and the callback is then removed
        // from the map.
        assertEquals("myapp://done?code=7", uri)
        assertTrue(com.linusu.flutter_web_auth.FlutterWebAuthPlugin.callbacks.isEmpty())
    }

    @Test
    fun theKeepAliveWorkRunsUntilStopped() {
        // The service is created and started before the keep-alive calls; b is expected to answer
        // true.
        val service = Robolectric.buildService(TraceServiceImpl::class.java).create().startCommand(0, 1).get()
        assertTrue(service.b(null, 0, 0))
        TraceServiceImpl.stopTrace()
        // stopTrace disposes the shared disposable, and g is still expected to answer true
        // afterwards.
        assertTrue(TraceServiceImpl.disposable.isDisposed)
        assertTrue(service.g(null, 0, 0))
        // Reset so later tests do not find the service marked as running.
        TraceServiceImpl.running = false
    }
}
