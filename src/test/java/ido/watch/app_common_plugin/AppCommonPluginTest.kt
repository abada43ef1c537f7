/*
 * Drives the app_common_plugin method channel through the Dart test double against a Robolectric
 * MainActivity. Store calls are checked by registering fake store activities that accept market:
 * links and then reading the next intent the app started. Bluetooth, GPS, notification-access and
 * storage requests each start a system screen. The tests then move the activity through its
 * lifecycle so the plugin pushes the outcome back to Dart under the same method name. The engine
 * is destroyed after each test.
 */
package ido.watch.app_common_plugin

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.provider.Settings
import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class AppCommonPluginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val channel = "app_common_plugin"
    /**
     * Component name of the notification listener, written into the secure
     * enabled_notification_listeners setting as com.example.fitapp/<this> for the access check.
     */
    private val listener = "ido.watch.notification_plugin.NotificationService"

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    @After
    fun stopEngine() = Dart().engine.destroy()

    /**
     * Registers an activity named <package>.Details with a VIEW/DEFAULT filter for the market
     * scheme, so the package manager resolves store intents for that package to it. Without this,
     * the store calls answer false.
     */
    private fun installStore(storePackage: String) {
        val store = ComponentName(storePackage, "$storePackage.Details")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
    }

    /**
     * Takes the next recorded activity intent, so each call consumes one launch.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun storeLinksOpenThisAppsPageInTheNamedStore() {
        start()
        val dart = Dart()
        // No store package is installed yet, so this answers false.
        assertEquals(false, dart.invoke(channel, "to_huawei_store", null).value)
        installStore("com.huawei.appmarket")
        installStore("com.xiaomi.market")
        assertEquals(true, dart.invoke(channel, "to_huawei_store", null).value)
        val opened = nextStarted()
        // The link carries the app id com.example.fitapp, and the intent is pinned to the store
        // package that handles it.
        assertEquals("market://details?id=com.example.fitapp", opened.dataString)
        assertEquals("com.huawei.appmarket", opened.`package`)
        assertEquals(true, dart.invoke(channel, "to_app_store", null).value)
        // to_app_store leaves the package unset, so any market handler may open the link.
        assertNull(nextStarted().`package`)
        // The first listed package is not installed, so the intent goes to the second one.
        assertEquals(true, dart.invoke(channel, "go_to_designated_stores", listOf("com.bbk.appstore", "com.xiaomi.market")).value)
        assertEquals("com.xiaomi.market", nextStarted().`package`)
        // This call depends on Build.BRAND: it answers false with the default brand, and after the
        // brand is set below it opens the com.xiaomi.market store.
        assertEquals(false, dart.invoke(channel, "to_china_other_store", null).value)
        ShadowBuild.setBrand("Redmi")
        assertEquals(true, dart.invoke(channel, "to_china_other_store", null).value)
        assertEquals("com.xiaomi.market", nextStarted().`package`)
    }

    @Test
    fun storeLinksNeedAnActivity() {
        installStore("com.huawei.appmarket")
        // Without a started activity the call answers false, even though a matching store is
        // installed.
        assertEquals(false, Dart().invoke(channel, "to_huawei_store", null).value)
    }

    @Test
    fun bluetoothPromptAsksToEnableAndItsResultIsPushedOnce() {
        val controller = start()
        val dart = Dart()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The adapter starts enabled, so blue_tooth_opened reads true and a true request answers 0
        // without any prompt.
        shadowOf(adapter).setEnabled(true)
        assertEquals(true, dart.invoke(channel, "blue_tooth_opened", null).value)
        assertEquals(0, dart.invoke(channel, "request_open_blue_tooth", true).value)
        // A false request answers 3, after which blue_tooth_opened reads false.
        assertEquals(3, dart.invoke(channel, "request_open_blue_tooth", false).value)
        assertEquals(false, dart.invoke(channel, "blue_tooth_opened", null).value)

        controller.recreate()
        // After the recreate, with the adapter off, a true request answers 2 and starts
        // ACTION_REQUEST_ENABLE for a result with request code 1000.
        assertEquals(2, dart.invoke(channel, "request_open_blue_tooth", true).value)
        val prompt = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.action)
        assertEquals(1000, prompt.requestCode)
        shadowOf(adapter).setEnabled(true)
        // Delivering RESULT_OK for that prompt makes the plugin push one true to Dart under
        // request_open_blue_tooth.
        shadowOf(controller.get()).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        Dart.waitFor(0) { true }
        assertEquals(listOf(true), dart.sentOn(channel, "request_open_blue_tooth").map { it.value })
    }

    @Test
    fun bluetoothRequestWithoutAnActivityAnswersOne() {
        // With no activity started, the request answers 1.
        assertEquals(1, Dart().invoke(channel, "request_open_blue_tooth", true).value)
    }

    @Test
    fun gpsRequestOpensLocationSettingsAndPushesTheStateOnReturn() {
        val controller = start()
        val dart = Dart()
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        // GPS is off first, so request_open_gps answers true and opens the location source
        // settings screen.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertEquals(false, dart.invoke(channel, "gps_opened", null).value)
        assertEquals(true, dart.invoke(channel, "request_open_gps", null).value)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().action)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Two full returns to the foreground after GPS is turned on still push the state only
        // once.
        controller.pause().stop().restart().resume()
        controller.pause().stop().restart().resume()
        Dart.waitFor(0) { true }
        assertEquals(listOf(true), dart.sentOn(channel, "request_open_gps").map { it.value })
    }

    @Test
    fun notificationAccessIsReadAndItsPageAnsweredOnReturn() {
        val dart = Dart()
        assertEquals(false, dart.invoke(channel, "check_system_notification_switch_state", null).value)
        // The secure setting lists components separated by colons; once this app's listener is
        // among them, the check answers true.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "other/Listener:com.example.fitapp/$listener")
        assertEquals(true, dart.invoke(channel, "check_system_notification_switch_state", null).value)

        val controller = start()
        // With waitMs = 0 the call has no answer yet ("none"); the answer arrives on the channel
        // when the activity comes back.
        assertEquals("none", dart.invoke(channel, "system_notification_page", null, waitMs = 0).kind)
        val page = nextStarted()
        assertEquals("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS", page.action)
        // The detail page is opened for this app's own listener component.
        assertEquals("com.example.fitapp/$listener", page.getStringExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME"))
        controller.pause().stop().restart().resume()
        Dart.waitFor(0) { true }
        assertEquals(listOf(true), dart.sentOn(channel, "system_notification_page").map { it.value })
    }

    @Test
    fun storagePageIsAnsweredWithBothPermissionsOnReturn() {
        val controller = start()
        val dart = Dart()
        // Opens the app's details settings page. On each return to the activity, the plugin pushes
        // whether both storage permissions are held.
        dart.invoke(channel, "storage_permission_page", null, waitMs = 0)
        val page = nextStarted()
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", page.action)
        assertEquals("package:com.example.fitapp", page.dataString)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        controller.pause().stop().restart().resume()
        dart.invoke(channel, "storage_permission_page", null, waitMs = 0)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        controller.pause().stop().restart().resume()
        Dart.waitFor(0) { true }
        // The first return had only the write permission granted, so it pushed false; the second
        // had both, so it pushed true.
        assertEquals(listOf(false, true), dart.sentOn(channel, "storage_permission_page").map { it.value })
    }
}
