/*
 * The start command: starts FlutterApplication and MainActivity under Robolectric as Android does,
 * then plays the Dart side from the script named by -Dlaunch.script (examples/start.txt by default),
 * one call a line, printing each reply and each message the app sends to Dart. Lines:
 *   method <channel> <method> [JSON arguments]    a method-channel call from Dart
 *   message <channel> [JSON list]                 a pigeon message from Dart
 *   answer <channel> <method or -> [JSON]         Dart's answer to the app's later calls
 *   broadcast <action> [JSON object]              a system broadcast to the app, with those int extras
 *   resume                                        the activity paused and resumed
 *   restart                                       the activity stopped (another screen shown) and started again
 *   grant <permission>                            the user grants the app a permission
 *   gallery <file> [<w>x<h> <ms>]                 a picture, or a video of that frame size and length, in the phone's gallery
 *   record <file> <w>x<h> <ms>                    the camera app answers a capture with a new recording
 *   tap <view id> [position]                      the user taps that view (or that item of a list) on the top screen
 *   locale <language tag>                         a configuration change to that locale
 *   webauth <scheme>                              a web sign-in waiting for a redirect with that scheme
 *   intent <uri>                                  a VIEW intent with that URI delivered to the activity
 *   wait <ms>                                     lets that much time pass on the main looper
 *   scale ... | bluetooth ...                     a stand-in scale or the phone's Bluetooth (see Scales)
 *   result <result code> [JSON object]            the activity last started for a result answers (with those extras)
 *   camera <facing> <orientation>                 the phone's camera <facing> (0 back, 1 front) is there
 *   permission <granted|denied>                   the user's answer to the last permission request
 *   open                                          the activity the top screen last started comes up on top of it
 *   wechat <errCode> [code]                       the WeChat app's answer to a sign-in request that reached it
 *   wechat install                                the WeChat app is installed on the phone
 *   facebook <token> <user id>                    Facebook's login screen answers: that user signed in with that token
 *   account wechat|facebook <code|token> <JSON>   the user that the stand-in sign-in services give for a WeChat code or a Facebook token
 *   revoke <token>                                the user takes the Facebook token's access back (SignInServices)
 *   notify <hex bytes>                            a packet from the watch, passed on by Dart's Bluetooth link
 *   post <package> <JSON {title, text}>           a notification of that app, with a reply action, posted on the phone
 *   call <state> [number] | row <uri> <JSON> | sent <code>   the phone's call state, its contacts, call log and SMS (see PhoneRecords)
 */
package com.example.fitapp

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.bridador.sociallogin.FacebookScreen
import com.bridador.sociallogin.WechatApp
import com.vallelia.standrand_project.MainActivity
import ido.watch.notification_plugin.NotificationService
import ido.watch.notification_plugin.posted
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import standin.signin.SignInServices
import java.io.File
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class Launch {
    /** The notification listener as the phone binds it, the app's own notifications not blocked. */
    private val listener by lazy {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setImportance(NotificationManager.IMPORTANCE_DEFAULT)
        Robolectric.buildService(NotificationService::class.java).create().get()
    }

    @Test
    fun start() {
        val script = File(System.getProperty("launch.script") ?: "examples/start.txt")
        PhoneRecords.setup()
        SignInServices.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val dart = Dart()
        val phone = Phone(controller)
        dart.onSent = { println("  dart <- $it") }
        Dart.waitFor(0) { true }
        script.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            run(line, dart, controller, phone)
        }
        SignInServices.stop()
    }

    private fun run(line: String, dart: Dart, controller: ActivityController<MainActivity>, phone: Phone) {
        val words = line.split(Regex("\\s+"), limit = 4)
        fun json(index: Int) = words.getOrNull(index)?.let { Dart.parse(it) }
        when (words[0]) {
            "method" -> println("< " + dart.invoke(words[1], words[2], json(3)) { println("  late reply to ${words[2]}: $it") })
            "message" -> println("< " + dart.message(words[1], Dart.parse(line.split(Regex("\\s+"), limit = 3).getOrElse(2) { "null" })) {
                println("  late reply to ${words[1].substringAfterLast('.')}: $it")
            })
            "answer" -> dart.answer(words[1], words[2].takeIf { it != "-" }, json(3))
            "broadcast" -> RuntimeEnvironment.getApplication().sendBroadcast(Intent(words[1]).apply {
                (Dart.parse(line.split(Regex("\\s+"), limit = 3).getOrElse(2) { "{}" }) as Map<*, *>).forEach { (k, v) -> putExtra(k as String, v as Int) }
            })
            "resume" -> controller.pause().resume()
            "restart" -> controller.pause().stop().restart().resume()
            "grant" -> shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(words[1])
            "gallery", "record" -> {
                val size = words.getOrNull(2)?.split("x")?.map { it.toInt() } ?: listOf(0, 0)
                if (words[0] == "gallery") phone.addMedia(words[1], size[0], size[1], words.getOrNull(3)?.toInt() ?: 0)
                else phone.record(words[1], size[0], size[1], words[3].toInt())
            }
            "tap" -> phone.tap(words[1], words.getOrNull(2)?.toInt())
            "locale" -> controller.configurationChange(Configuration(controller.get().resources.configuration).apply {
                setLocale(Locale.forLanguageTag(words[1]))
            })
            "webauth" -> com.linusu.flutter_web_auth.FlutterWebAuthPlugin.callbacks[words[1]] = object : MethodChannel.Result {
                override fun success(result: Any?) = println("  web-auth result ${Dart.toJson(result)}")
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
                override fun notImplemented() = Unit
            }
            "intent" -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(words[1])))
            "wait" -> Dart.waitFor(minOf(words[1].toLong(), 1000)) { false }.also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(words[1].toLong())) }
            "post" -> (Dart.parse(line.split(Regex("\\s+"), limit = 3)[2]) as Map<*, *>).let { listener.onNotificationPosted(posted(words[1], it["title"] as String, it["text"] as String)) }
            "scale", "bluetooth" -> Scales.run(line)
            "call", "row", "sent" -> PhoneRecords.run(line)
            "camera" -> ShadowCamera.addCameraInfo(Camera.getNumberOfCameras(), Camera.CameraInfo().apply { facing = words[1].toInt(); orientation = words[2].toInt() })
            "permission" -> answerPermissions(controller.get(), words[1] == "granted")
            "open" -> phone.open()
            "result" -> phone.answer(words[1].toInt(), extras(line))
            "wechat" -> if (words[1] == "install") WechatApp.install()
                else if (!WechatApp.answer(controller, words[1].toInt(), words.getOrNull(2))) println("  no request reached WeChat")
            "facebook" -> if (!FacebookScreen.signIn(phone.top, words[1], words[2])) println("  no Facebook login screen")
            "account" -> if (words[1] == "wechat") SignInServices.wechatAccount(words[2], JSONObject(words[3]))
                else SignInServices.facebookAccount(words[2], JSONObject(words[3]))
            "revoke" -> SignInServices.revoke(words[1])
            "notify" -> println("< " + dart.message("dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.onCharacteristicChanged",
                listOf(line.split(Regex("\\s+")).drop(1).map { it.toInt(16).toByte() }.toByteArray())))
            else -> println("  unknown line")
        }
        phone.settle()
    }

    /** The answer's extras from the line's JSON object, or no answer data without one. */
    private fun extras(line: String) = (line.split(Regex("\\s+"), limit = 3).getOrNull(2)?.let { Dart.parse(it) } as? Map<*, *>)?.let {
        Intent().apply { it.forEach { (key, value) -> if (value is Int) putExtra(key as String, value) else putExtra(key as String, value?.toString()) } }
    }

    companion object {
        /** The user's answer in the system's dialog to the activity's last permission request, as Android delivers it. */
        fun answerPermissions(activity: Activity, granted: Boolean) = shadowOf(activity).lastRequestedPermission.run {
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*requestedPermissions)
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(requestedPermissions.size) { if (granted) 0 else -1 }))
        }
    }
}
