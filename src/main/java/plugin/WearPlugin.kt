/*
 * Connects a Flutter engine to native code: once attached, it answers calls on one method channel
 * and gives the engine's messenger to a shared singleton. The singleton's getBluetoothApi then
 * builds the Bluetooth API from that messenger, so onAttachedToEngine must run before
 * getBluetoothApi can return non-null. Attaching also starts the PersimWear SDK with the
 * application and sets up PwBluetoothHost on the messenger, so Dart can drive the watch.
 */
package plugin

import android.app.Application
import android.os.Build
import com.calvedex.pigeon.api_bluetooth.PwApiBluetoothFlutter
import com.calvedex.pigeon.api_bluetooth.PwBluetoothHost
import com.vallelia.PWApiHostImpl
import com.vallelia.persimwear.PersimWearManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class WearPlugin : FlutterPlugin, MethodCallHandler {

    private lateinit var channel: MethodChannel
    private var application: Application? = null
    private var messenger: BinaryMessenger? = null
    private var bluetoothApi: PwApiBluetoothFlutter? = null

    /**
     * 获得messenger
     */
    private fun getMessenger(): BinaryMessenger? {
        return messenger
    }

    /**
     * 获得PwApiBluetoothFlutter，首次调用时用messenger创建
     */
    fun getBluetoothApi(): PwApiBluetoothFlutter? {
        // Returns null while no messenger has been set; once built, the same API object is kept
        // until a later attach stores another messenger.
        if (bluetoothApi == null) {
            bluetoothApi = messenger?.let {
                PwApiBluetoothFlutter(it)
            }
        }
        return bluetoothApi
    }

    /**
     * The context is stored on this instance but the messenger on getInstance(), so
     * getBluetoothApi sees the messenger only through the singleton.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ido_persimwear_plugin")
        channel.setMethodCallHandler(this)

        // 获得上下文
        application = flutterPluginBinding.applicationContext as Application
        PersimWearManager.init(application)
        // 获得messenger
        getInstance().messenger = flutterPluginBinding.binaryMessenger
        getInstance().bluetoothApi = null
        PwBluetoothHost.setUp(flutterPluginBinding.binaryMessenger, PWApiHostImpl())
    }

    /**
     * Only the handler is cleared; the singleton's messenger and cached API stay set.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    companion object {

        private var instance: WearPlugin? = null

        /**
         * 获取WearPlugin实例
         */
        fun getInstance(): WearPlugin {
            // 双重校验锁（Double-Check Locking）的单例模式实现方式
            if (instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                synchronized(this) {
                    if (instance == null) {
                        instance = WearPlugin()
                    }
                }
            }
            return instance!!
        }
    }
}
