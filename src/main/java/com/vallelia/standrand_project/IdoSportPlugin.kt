/*
 * Connects native Android code to a Flutter method channel through one shared plugin instance,
 * which init registers with an engine. Attaching to the engine creates the channel and keeps the
 * application context, and detaching clears both, so channel calls work only while attached.
 * Incoming calls record the sport type, send a local "sport_end" broadcast or start
 * LockScreenActivity, and pass data maps to the listeners. checkSportStatus asks the Flutter side
 * in the other direction.
 */
package com.vallelia.standrand_project

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class IdoSportPlugin: FlutterPlugin, MethodChannel.MethodCallHandler {

    private var methodChannel: MethodChannel? = null

    /**
     * Called for each "notify_data" map, on the thread that delivers the method call.
     */
    var onDataListener: ((data: Map<String, Any>) -> Unit)? = null
    var onFirstDataListener: ((data: Map<String, Any>) -> Unit)? = null

    var isLockScreen = false

    private var applicationContext: Context? = null

    /**
     * Stays -1 until the first "notify_sport_status" call sets it from "sportType".
     */
    var mSportType = -1

    companion object {
        private const val SPORT_CHANNEL = "ido_sport_channel"
        private const val CHECK_SPORT_STATUS = "check_sport_status"

        private const val NOTIFY_DATA = "notify_data"
        private const val NOTIFY_SPORT_STATUS = "notify_sport_status"
        private const val NOTIFY_FIRST_DATA = "notify_first_data"

        /**
         * getInstance and init both use this one object, so listeners and flags set through
         * getInstance apply to the registered plugin.
         */
        private val INSTANCE = IdoSportPlugin()

        @JvmStatic
        fun getInstance() : IdoSportPlugin = INSTANCE

        fun init(engine: FlutterEngine) {
            engine.plugins.add(INSTANCE)
        }

        /**
         * Flutter platform channels must be called on the main thread, so outgoing calls are
         * posted through this handler.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    // Asks the Flutter side whether a sport is running; any failure or non-boolean answer reports false.
    fun checkSportStatus(resultCallback: (isSport: Boolean) -> Unit) {
        // If the plugin is detached when this runs, the channel is null and resultCallback is
        // never invoked.
        mainHandler.post {
            methodChannel?.invokeMethod(CHECK_SPORT_STATUS, null, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    if (result is Boolean) {
                        resultCallback.invoke(result)
                    } else {
                        resultCallback.invoke(false)
                    }
                }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    resultCallback.invoke(false)
                }
                override fun notImplemented() {
                    resultCallback.invoke(false)
                }
            })
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel = MethodChannel(binding.binaryMessenger, SPORT_CHANNEL)
        methodChannel?.setMethodCallHandler(this)
        applicationContext = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        applicationContext = null
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method) {
            NOTIFY_SPORT_STATUS -> {
                // A call with no arguments is ignored.
                val params = call.arguments as Map<String, Any?>? ?: return result.success(null)
                // "startSport" must be a Boolean and "sportType" an Int, or the cast throws.
                val value = params["startSport"] as Boolean
                mSportType = params["sportType"] as Int

                if (!value) {
                    applicationContext?.let {
                        val intent = Intent().apply {
                            action = "sport_end"
                        }
                        LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                    }
                } else {
                    // LockScreenActivity starts only when isLockScreen is true and a context is
                    // attached.
                    applicationContext?.takeIf { isLockScreen }?.let {
                        LockScreenActivity.start(it)
                    }
                }
                result.success(null)
            }
            NOTIFY_FIRST_DATA -> {
                // Null arguments are skipped, so listeners never receive null.
                val value = call.arguments as Map<String, Any>?
                if (value != null) {
                    onFirstDataListener?.invoke(value)
                }
                result.success(null)
            }
            NOTIFY_DATA -> {
                val value = call.arguments as Map<String, Any>?
                if (value != null) {
                    onDataListener?.invoke(value)
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
