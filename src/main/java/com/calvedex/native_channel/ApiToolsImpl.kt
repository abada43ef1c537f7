/*
 * Answers Flutter's ApiTools queries for the storage path, device details, time zone and app
 * label, using the application context captured at construction. Construction also calls
 * NoticeAppUtility.init with that context. The companion keeps one shared instance, so this setup
 * runs once per process.
 */
package com.calvedex.native_channel

import android.content.Context
import com.calvedex.native_channel.pigeon_generate.api_tools.ApiTools
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.util.TimeZone

class ApiToolsImpl(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) : ApiTools {
    companion object {
        // volatile + 双重检查加锁单例
        @Volatile private var instance: ApiToolsImpl? = null

        /**
         * Only the first call's binding is used; later calls return the existing instance and
         * ignore their argument.
         */
        fun instance(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding): ApiToolsImpl {
            return instance ?: synchronized(this) {
                instance ?: ApiToolsImpl(flutterPluginBinding).also { instance = it }
            }
        }
    }

    private var context: Context? = null

    init {
        context = flutterPluginBinding.applicationContext

        flutterPluginBinding.applicationContext.let {
            NoticeAppUtility.init(it, true)
        }
    }

    override fun getDocumentPath(): String? {
        // Parent of the app's files directory, or null while context is null.
        return context?.filesDir?.parent
    }

    override fun getPlatformDeviceInfo(): Map<Any, Any?>? {
        val deviceInfo = DeviceInfo.getDeviceInfo()
        val model = deviceInfo.model
        val systemVersion = deviceInfo.systemVersion
        val isRooted = deviceInfo.isRooted
        return mapOf<Any, Any?>(
            "model" to model,
            "systemVersion" to systemVersion,
            "isRooted" to isRooted,
        )
    }

    override fun getCurrentTimeZone(): String {
        val timezone = TimeZone.getDefault()
        return timezone.id
    }

    override fun getAppName(): String {
        val packageManager = context?.packageManager
        // With a null context, packageName!! throws NullPointerException before the "-" fallback
        // is reached.
        val applicationInfo = packageManager?.getApplicationInfo(context?.packageName!!, 0)

        val appName = applicationInfo?.let { packageManager.getApplicationLabel(it).toString() }
        Logger2.getInstance().log("android getAppName: $appName")
        return appName ?: "-"
    }
}
