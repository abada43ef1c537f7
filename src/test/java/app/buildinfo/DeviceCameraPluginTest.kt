/*
 * Robolectric tests of DeviceCameraPlugin, driven by pigeon calls under the ApiCamera prefix, with
 * events read back under the ApiCameraListener prefix. Before each test the phone gets one back
 * camera and the shared preview stream is stopped. The tests cover camera permission (request code
 * 1000, with denials reported) and opening PreviewAndTakeActivity for a watch address. They also
 * cover a watch shutter saving a JPEG into a fake MediaStore, the watch-stop toast, lifecycle
 * states ending the preview stream, and the app's settings page.
 */
package app.buildinfo

import android.Manifest.permission.CAMERA
import android.content.Intent
import android.hardware.Camera
import android.provider.MediaStore
import android.provider.Settings
import com.example.device_camera.camera.PreviewAndTakeActivity
import com.example.fitapp.Dart
import com.example.fitapp.Gallery
import com.example.fitapp.Launch
import com.lordanix.watchfacesdk.manager.SFPreviewVideoManager
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeviceCameraPluginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api = "dev.flutter.pigeon.device_camera.ApiCamera."
    private val events = "dev.flutter.pigeon.device_camera.ApiCameraListener."
    private val stream = SFPreviewVideoManager.getInstance()

    @Before
    fun phoneWithABackCamera() {
        ShadowCamera.clearCameraInfo()
        // The list is cleared first so cameras from earlier tests don't add up. Then one
        // back-facing camera with orientation 90 is added.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        stream.stop()
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Drains every activity started from main and keeps the camera-page starts. Each call consumes
     * the queue, so a later call sees only new starts.
     */
    private fun startedPages(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }
        .filter { it.component?.className == PreviewAndTakeActivity::class.java.name }.toList()

    private fun Dart.call(method: String, args: Any? = null) = message(api + method, args).value

    /** Opens the camera page from Dart and builds it as Android would. */
    private fun openPage(main: MainActivity, dart: Dart, support: Boolean = true): PreviewAndTakeActivity {
        // The arguments are the watch address and whether preview control is supported. The reply
        // is [true], and the camera page intent is started.
        assertEquals(listOf(true), dart.call("navigateToCamera", listOf("AA:BB:CC", support)))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PreviewAndTakeActivity::class.java.name, intent.component!!.className)
        // Robolectric does not launch the started intent, so the page is built from it here.
        return Robolectric.buildActivity(PreviewAndTakeActivity::class.java, intent).setup().get()
    }

    @Test
    fun cameraPermissionIsCheckedAndAGrantOpensTheCameraPage() {
        val main = start()
        val dart = Dart()
        // No grant yet, so camera reads false. Photo permission reads true, and its request
        // answers true without asking.
        assertEquals(listOf(false), dart.call("isCameraPermission"))
        assertEquals(listOf(true), dart.call("isPhotoPermission"))
        assertEquals(listOf(true), dart.call("requestPhotoPermission"))
        assertEquals(listOf(true), dart.call("requestCameraPermission"))
        val request = shadowOf(main).lastRequestedPermission
        // Only CAMERA is requested, under request code 1000.
        assertEquals(1000, request.requestCode)
        assertEquals(listOf(CAMERA), request.requestedPermissions.toList())
        // A grant opens the camera page exactly once.
        Launch.answerPermissions(main, granted = true)
        assertEquals(1, startedPages(main).size)
        assertEquals(listOf(true), dart.call("isCameraPermission"))
    }

    @Test
    fun withNoActivityTheCameraPermissionIsAnsweredFalse() {
        // With no activity set up, the answer is false.
        assertEquals(listOf(false), Dart().call("isCameraPermission"))
    }

    @Test
    fun aDenialStopsTheWatchAndAFinalOneIsReported() {
        val main = start()
        val dart = Dart()
        val packageManager = shadowOf(app.packageManager)
        // This follows shouldShowRequestPermissionRationale for CAMERA: false first, then true.
        assertEquals(listOf(false), dart.call("isDeniedCameraPermission"))
        packageManager.setShouldShowRequestPermissionRationale(CAMERA, true)
        assertEquals(listOf(true), dart.call("isDeniedCameraPermission"))
        dart.call("requestCameraPermission")
        // A second request while the dialog is up is answered at once with no results.
        assertEquals(listOf(true), dart.call("requestCameraPermission"))
        // Nothing is reported until the dialog is answered.
        assertTrue(dart.sentOn(events + "stopTakePictureFromPhone").isEmpty())
        Launch.answerPermissions(main, granted = false)
        // A denial while the rationale can still show sends stopTakePictureFromPhone but not
        // onDeniedCameraPermission.
        assertEquals(1, dart.sentOn(events + "stopTakePictureFromPhone").size)
        assertTrue(dart.sentOn(events + "onDeniedCameraPermission").isEmpty())
        // With the rationale off, the next denial sends both events. No camera page opens at any
        // point.
        packageManager.setShouldShowRequestPermissionRationale(CAMERA, false)
        dart.call("requestCameraPermission")
        Launch.answerPermissions(main, granted = false)
        assertEquals(2, dart.sentOn(events + "stopTakePictureFromPhone").size)
        assertEquals(1, dart.sentOn(events + "onDeniedCameraPermission").size)
        assertTrue(startedPages(main).isEmpty())
    }

    @Test
    fun theCameraPageOpensForTheWatchAndItsShutterSavesAPhoto() {
        // A fake provider registered under the MediaStore authority records each inserted row.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val main = start()
        val dart = Dart()
        assertEquals(listOf(true), dart.call("setUniqueId", listOf("11:22:33", false)))
        openPage(main, dart)
        val plugin = DeviceCameraPlugin.getInstance()
        // The address comes from navigateToCamera, not from the earlier setUniqueId.
        assertEquals("AA:BB:CC", plugin.getMacAddress())
        // The support flag passed as true is kept, and the camera counts as started once the page
        // is built.
        assertTrue(plugin.getSupportPreviewControl() && plugin.getMStartCamera())
        assertEquals(listOf(true), dart.call("openTakePictureFromWatch"))
        // The photo is saved after the reply, so the test waits for the row. Its display name must
        // match IMG_<digits>.jpg.
        Dart.waitFor(2000) { gallery.rows.isNotEmpty() }
        assertTrue(gallery.rows.single().values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("IMG_\\d+\\.jpg")))
        val logs = dart.sentOn(events + "onWriteLog").map { (it.value as List<*>)[0] as Map<*, *> }
        // The shutter's last onWriteLog entry names the plugin, the method, platform 2 and the
        // detail text.
        assertEquals(mapOf("platform" to 2, "className" to "DeviceCameraPlugin", "method" to "openTakePictureFromWatch", "detail" to "原生层收到了拍照指令"), logs.last())
    }

    @Test
    fun theWatchStopShowsTheToastWhileThePageIsOpenAndEndsThePreviewStream() {
        val main = start()
        val dart = Dart()
        // The texts sent under idoKey10491 become the toast shown when the watch stops the camera.
        val texts = mapOf("idoKey10491" to "Camera closed on the watch", "idoKey10502" to "Camera", "idoKey433" to "OK")
        assertEquals(listOf(true), dart.call("translateText", listOf(texts)))
        assertEquals(listOf(true), dart.call("stopTakePictureFromWatch"))
        // A watch stop with no page open shows no toast.
        assertEquals(0, ShadowToast.shownToastCount())
        val page = openPage(main, dart)
        // The status is set to 2 so the stop has a stream to end; afterwards it must reach 0.
        stream.status = 2
        assertEquals(listOf(true), dart.call("stopTakePictureFromWatch"))
        assertEquals("Camera closed on the watch", ShadowToast.getTextOfLatestToast())
        Dart.waitFor(2000) { stream.status == 0 }
        assertEquals(0, stream.status)
        // Two stopTakePictureFromPhone events have gone out by now, and back on the page adds a
        // third.
        assertEquals(2, dart.sentOn(events + "stopTakePictureFromPhone").size)
        page.onBackPressed()
        assertEquals(3, dart.sentOn(events + "stopTakePictureFromPhone").size)
        dart.call("stopTakePictureFromWatch")
        // Once the page is closed, a watch stop adds no further toast.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun theAppGoingToTheBackgroundEndsThePreviewStream() {
        val main = start()
        val dart = Dart()
        openPage(main, dart)
        // Each state is sent as a map with "@type" 129 and a list holding the raw value.
        fun state(raw: Int) = assertEquals(listOf(true), dart.call("setAppLifecycleState", listOf(mapOf("@type" to 129, "list" to listOf(raw)))))
        stream.status = 2
        state(2)
        // The first 2 ends the stream.
        assertEquals(0, stream.status)
        stream.status = 2
        state(2)
        state(0)
        // A stream set to 2 again survives a repeated 2 followed by a 0.
        assertEquals(2, stream.status)
    }

    @Test
    fun systemSettingsOpenOnTheAppsPageAndDartIsAnswered() {
        val main = start()
        val dart = Dart()
        // The reply is [null]. The intent opens this app's details page with NEW_TASK, and the
        // flag is checked by mask since other flags may be set.
        assertEquals(listOf(null), dart.call("gotoSystemSetting"))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:com.example.fitapp", intent.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
