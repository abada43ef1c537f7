/*
 * Checks the native tools channel and NoticeAppUtility's list of notification apps, which is built
 * from the packages installed on Robolectric's package manager. Before each test the difference
 * model and the load listener are reset. start() then waits out any earlier load, clears
 * ApiToolsImpl's static instance and reruns the application's onCreate, so both are built again on
 * this test's app. Every app in the list gets a number that getTypeByPkg returns and
 * convertType2Pkg maps back to the package.
 */
package com.calvedex.native_channel

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import com.calvedex.native_channel.pigeon_generate.api_get_app_info.DifferenceModel
import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import ido.watch.notification_plugin.LoadAppListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class NativeToolsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val tools = "dev.flutter.pigeon.native_channel.ApiTools"

    @Before
    fun resetAppList() {
        // Clearing the listener keeps an earlier test's listener from being told about this test's
        // load.
        NoticeAppUtility.setDifferenceModel(DifferenceModel(false))
        NoticeAppUtility.setLoadAppListener(null)
    }

    /** Starts the app as a new process would, so the tools' singleton is built on this test's app. */
    private fun start(): Dart {
        // Waiting first keeps a load that is still running from overlapping the one started below.
        Dart.waitFor(5000) { NoticeAppUtility.loadFinish }
        // Reflection sets the private static field instance to null; renaming that field makes
        // this throw NoSuchFieldException.
        ApiToolsImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        app.onCreate()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return Dart()
    }

    private fun install(pkg: String, label: String) {
        // The label is set both as name and as nonLocalizedLabel, so the app list reads it as the
        // app's name.
        val info = ApplicationInfo().apply { packageName = pkg; name = label; nonLocalizedLabel = label }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
    }

    private fun startAndLoad() {
        start()
        // waitFor can return without the load having finished, so the assertion turns a timeout
        // into a failure here.
        Dart.waitFor(5000) { NoticeAppUtility.loadFinish }
        assertTrue(NoticeAppUtility.loadFinish)
    }

    @Test
    fun toolsAnswerDart() {
        val dart = start()
        assertEquals(listOf(app.filesDir.parent), dart.message("$tools.getDocumentPath", null).value)
        assertEquals(listOf(TimeZone.getDefault().id), dart.message("$tools.getCurrentTimeZone", null).value)
        assertEquals(listOf("FitApp"), dart.message("$tools.getAppName", null).value)
        // The reply is one map of the Build values, with isRooted false on the test device.
        assertEquals(listOf(mapOf("model" to Build.MODEL, "systemVersion" to Build.VERSION.RELEASE, "isRooted" to false)),
            dart.message("$tools.getPlatformDeviceInfo", null).value)
    }

    @Test
    fun theAppListLoadsAtStartWithIconsAndNumbers() {
        install("com.tencent.mm", "WeChat")
        install("org.example.chat", "Chat")
        var told = false
        NoticeAppUtility.setLoadAppListener(object : LoadAppListener {
            override fun loadFinish() { told = true }
        })
        // The listener set before start must be told when this load completes.
        startAndLoad()
        assertTrue(told)
        val apps = NoticeAppUtility.getInstalledAppList().associateBy { it.packageName }
        for (pkg in listOf("com.tencent.mm", "org.example.chat")) {
            val model = apps.getValue(pkg)
            // Installed apps have type 3 and numbers within 14 bits, 0 to 16383, and each number
            // maps back to its own package.
            assertEquals(3, model.type)
            assertTrue(model.number in 0..0x3fff)
            assertEquals(model.number, NoticeAppUtility.getTypeByPkg(pkg))
            assertEquals(pkg, NoticeAppUtility.convertType2Pkg(model.number))
        }
        assertEquals("WeChat", apps.getValue("com.tencent.mm").name)
        assertTrue(File(apps.getValue("com.tencent.mm").iconPath!!).length() > 0)
        // The preset entries have type 1, and each has a non-empty icon file.
        for (preset in listOf("sms", "email", "calendar", "miss_call")) {
            assertEquals(1, apps.getValue(preset).type)
            assertTrue(File(apps.getValue(preset).iconPath!!).length() > 0)
        }
        val wechat = NoticeAppUtility.getDefaultApp().getValue("com.tencent.mm")
        assertEquals("WeChat", wechat.name)
        assertEquals(apps.getValue("com.tencent.mm").number, wechat.number)
        // A package not in the list gives -1.
        assertEquals(-1, NoticeAppUtility.getTypeByPkg("com.not.there"))
    }

    @Test
    fun collidingPackagesGetDistinctNumbersAndMissedCallsCanBeFixed() {
        // Folds the hashCode's upper 16 bits into the lower ones and keeps the low 14 bits. The
        // search takes the first of up to 100000 names whose value equals that of a0, and first()
        // throws if none matches.
        fun number(pkg: String) = pkg.hashCode().let { (it xor (it ushr 16)) and 0x3fff }
        val first = "org.example.a0"
        val second = (1..100000).map { "org.example.a$it" }.first { number(it) == number(first) }
        install(first, "A")
        install(second, "B")
        // useMissedCall485 set to true must give miss_call the number 485.
        NoticeAppUtility.setDifferenceModel(DifferenceModel(useMissedCall485 = true))
        startAndLoad()
        val a = NoticeAppUtility.getTypeByPkg(first)
        val b = NoticeAppUtility.getTypeByPkg(second)
        // Even with equal computed values, the two packages get different numbers, and each number
        // leads back to its own package.
        assertNotEquals(a, b)
        assertEquals(first, NoticeAppUtility.convertType2Pkg(a))
        assertEquals(second, NoticeAppUtility.convertType2Pkg(b))
        assertEquals(485, NoticeAppUtility.getTypeByPkg("miss_call"))
    }

    @Test
    fun aPostingAppsNumberStillLeadsBackToItAfterAnotherLoad() {
        startAndLoad()
        // A package that is not installed still gets a number. After a reload with init(app, true)
        // and a second update, that same number must still map back to it.
        val number = NoticeAppUtility.updateNoticeApp("org.not.installed").number
        NoticeAppUtility.init(app, true)
        Dart.waitFor(5000) { NoticeAppUtility.loadFinish }
        NoticeAppUtility.updateNoticeApp("org.not.installed")
        assertEquals("org.not.installed", NoticeAppUtility.convertType2Pkg(number))
    }

    @Test
    fun anAppUninstalledBetweenLoadsLeavesTheList() {
        install("org.example.gone", "Gone")
        startAndLoad()
        assertTrue(NoticeAppUtility.getInstalledAppList().any { it.packageName == "org.example.gone" })
        shadowOf(app.packageManager).deletePackage("org.example.gone")
        // A reload after the package is deleted must drop it from the list.
        NoticeAppUtility.init(app, true)
        Dart.waitFor(5000) { NoticeAppUtility.loadFinish }
        assertTrue(NoticeAppUtility.getInstalledAppList().none { it.packageName == "org.example.gone" })
    }
}
