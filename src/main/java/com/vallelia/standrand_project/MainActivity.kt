/*
 * Hosts the Flutter UI on a cached engine and handles its native requests through MessageHub.
 * Direct method calls go to one call handler that replies at once, except the battery and overlay
 * requests, which keep their result until onResume reads the current permission state. Event
 * listeners are registered by name once the main looper first goes idle, and some are removed by
 * name in onDestroy. Going the other way, locale changes are pushed as an event, and redirect
 * intents answer a result looked up by URI scheme.
 */
package com.vallelia.standrand_project

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.vallelia.standrand_project.utils.AesUtils
import com.vallelia.standrand_project.utils.AppUtils
import com.vallelia.standrand_project.utils.GpsLockUtils
import com.vallelia.standrand_project.utils.LocationChecker
import com.vallelia.standrand_project.utils.PermissionUtils
import com.vallelia.standrand_project.utils.PrefsUtils
import com.obtevel.hellodaemon.DaemonManager
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import me.jessyan.autosize.internal.CancelAdapt
import java.util.Locale

class MainActivity : FlutterFragmentActivity(), CancelAdapt {

    private val TAG = "MainActivity"

    private val mHandler = Handler(Looper.getMainLooper())

    private var oldLocale: Locale? = null
    /**
     * The activity attaches to the engine stored in FlutterEngineCache under this ID instead of
     * creating its own, so that engine must be cached before the activity starts.
     */
    override fun getCachedEngineId(): String {
        return "ido_engine";
    }

    /**
     * Unregisters only the names listed here. It is called from onDestroy before super, so these
     * events stop calling into an activity that is being destroyed.
     */
    private fun clearEvent() {
        MessageHub.getInstance()
            .removeListener("startSetAutoLaunch")
        MessageHub.getInstance()
            .removeListener("startSetAssociate")
        MessageHub.getInstance()
            .removeListener("setBackgroundBehavior")
        MessageHub.getInstance()
            .removeListener("goSettingPSM")
        MessageHub.getInstance().removeListener("startSetPower")
        MessageHub.getInstance().removeListener("openAmazon")
    }

    private fun initEvent() {
        // Every branch must reply through result exactly once. The two permission branches store
        // result and reply later from onResume. The casts assume Flutter sent the matching type;
        // for example, isAppInstalled needs a non-null String.
        MessageHub.getInstance().setCallHandler { call: MethodCall, result: MethodChannel.Result ->
            when (call.method) {
                "toGpsSettings" -> {
                    AppUtils.openGpsSettings(this)
                    result.success(0)
                }
                "getAppInfo" -> {
                    result.success(AppUtils.getAppInfo(this,call.arguments as Map<String, Any>?))
                }
                "isAppInstalled" -> {
                    result.success(AppUtils.isAppInstalled(this,call.arguments as String))
                }
                "shareFile" -> {
                    AppUtils.shareFile(this, call.arguments as Map<String?, Any?>?)
                    result.success(0)
                }
                "aes256Decode" -> {
                    result.success(AesUtils.decryptParams(call.arguments as Map<String?, Any?>?))
                }
                "goIgnoringBatterySetting"->{
                    // No reply is sent here. The result is stored in ignoringResult and answered
                    // in onResume with PermissionUtils.isIgnoringBattery.
                    PermissionUtils.requestIgnoreBattery(this)
                    // 设置一个标志位，表示要去忽略电池优化设置
                    isGoIgnoringBattery = true
                    ignoringResult = result
                }
                "isOverlayPermission"->{
                    result.success(PermissionUtils.isOverlayPermission(this))
                }
                "goOverlayPermission"->{
                    PermissionUtils.requestOverlayPermission(this)
                    // 设置一个标志位，表示要去悬浮窗权限
                    isGoOverlayPermission = true
                    overlayPermissionResult = result
                }
                "check"->{
                    // A new LocationChecker is built for each call, so each reply reflects the
                    // provider state at that moment.
                    val locationManager =  this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    result.success(LocationChecker(locationManager).isLocationEnabled)
                }
                "isIgnoring"->{
                    result.success(PermissionUtils.isIgnoringBattery(this))
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
        // Listener registration waits until the main looper first has no pending messages, which
        // keeps it off the startup path. Returning false at the end drops this idle handler, so
        // registration runs once per activity.
        mainLooper.queue.addIdleHandler {
            MessageHub.getInstance().addListener("startSetAutoLaunch", object : EventListener {
                override fun call(name: String, arguments: Map<String, *>) {
                    AppUtils.setAutoLaunch(
                        this@MainActivity
                    )
                }
            })
            MessageHub.getInstance().addListener("startSetAssociate", object : EventListener {
                override fun call(name: String, arguments: Map<String, *>) {
                    AppUtils.associate(
                        this@MainActivity
                    )
                }
            })
            MessageHub.getInstance().addListener("setBackgroundBehavior", object : EventListener {
                override fun call(name: String, arguments: Map<String, *>) {
                    AppUtils.setBackgroundBehavior(
                        this@MainActivity
                    )
                }
            })
            MessageHub.getInstance().addListener("goSettingPSM", object : EventListener {
                override fun call(name: String, arguments: Map<String, *>) {
                    AppUtils.goSettingPSM(this@MainActivity)
                }
            })
            MessageHub.getInstance()
                .addListener("startSetPower", object : EventListener {
                    override fun call(name: String, arguments: Map<String, *>) {
                        AppUtils.setPower(this@MainActivity)
                    }
                })
            MessageHub.getInstance().addListener("openAmazon", object : EventListener {
                override fun call(name: String, arguments: Map<String, *>) {
                    AppUtils.openAmazon(this@MainActivity)
                }
            })
            // These two stay registered after onDestroy, so they hold the application context only.
            val appContext = applicationContext
            MessageHub.getInstance().addListener("stopGpsLock", object : EventListener {

                override fun call(name: String, arguments: Map<String, *>) {
                    GpsLockUtils.stopGpsLock(appContext)
                }
            })
            MessageHub.getInstance().addListener("openKeepLive", object : EventListener {

                override fun call(name: String, arguments: Map<String, *>) {
                    // Stores keepLiveOnOff as 1 first. It then initialises the daemon with
                    // TraceServiceImpl and 360000 only when it is neither running nor initialised,
                    // and binds the service whenever it is not running.
                    PrefsUtils.put(appContext, "keepLiveOnOff",  1)
                    if (!DaemonManager.isRunning()) {
                        if (!DaemonManager.isInitialized()) {
                            DaemonManager.init(appContext, TraceServiceImpl::class.java, 360000)
                        }
                        DaemonManager.bindDaemonService(TraceServiceImpl::class.java)
                    }
                }
            })

            return@addIdleHandler false
        }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        println("MainActivity configureFlutterEngine")
        super.configureFlutterEngine(flutterEngine)
    }

    /**
     * 设置语言变化的广播
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a real locale change is forwarded. Because oldLocale is seeded in onCreate, a
        // rotation that keeps en_US sends nothing. Switching to fr_FR sends one localeChange event
        // with an empty map and stores fr_FR for the next comparison.
        val newLocale = newConfig.locale
        if (newLocale != oldLocale) {
            MessageHub.getInstance().sendEvent("localeChange", HashMap<Any, Any>())
            oldLocale = newLocale
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null);
        oldLocale = this.resources.configuration.locale
        initEvent()
        // Runs on every onCreate, so a recreated activity starts StopSelfService again.
        val intent = Intent(this, StopSelfService::class.java)
        startService(intent)
    }

    override fun onDestroy() {
        clearEvent()
        super.onDestroy()
    }

    /**
     * 跳转三方授权时触发
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without data or a scheme are ignored. Otherwise the value of callbacks.remove(scheme),
        // cast to a nullable Result, receives the full URI string, and null means no call was
        // waiting.
        val data=intent.data
        val scheme=data?.scheme
        if(scheme != null){
            val result=com.linusu.flutter_web_auth.FlutterWebAuthPlugin.callbacks.remove(scheme) as MethodChannel.Result?;
            result?.success(data.toString())
        }
    }


    /**
     * 去忽略电池的返回结果
     */
    private var ignoringResult: MethodChannel.Result? = null


    /**
     * 去悬浮窗返回结果
     */
    private var overlayPermissionResult: MethodChannel.Result? = null

    /**
     * 是否为去忽略电池
     */
    private var isGoIgnoringBattery = false

    /**
     * 是否为去悬浮窗界面
     */
    private var isGoOverlayPermission = false

    /**
     * This also runs on ordinary resumes, so the flags limit replies to returns from the two
     * settings screens. Each stored result is answered with the current permission state and then
     * cleared, so it is never answered twice. If the user never comes back, the call stays
     * unanswered.
     */
    override fun onResume() {
        super.onResume()
        if (isGoIgnoringBattery) {
            isGoIgnoringBattery = false;

            ignoringResult?.success(PermissionUtils.isIgnoringBattery(this))
            ignoringResult = null
        }
        if (isGoOverlayPermission) {
            isGoOverlayPermission = false;
            overlayPermissionResult?.success(PermissionUtils.isOverlayPermission(this))
            overlayPermissionResult = null
        }
    }

}
