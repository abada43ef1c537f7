/*
 * The Flutter plugin of the "ido_watch_music_plugin" channel, one shared instance: it keeps the
 * application context, answers the phone-volume calls through MusicVolumeHelper and sends the
 * music code's log lines to Dart as "write_platform_log".
 */
package ido.watch.music_plugin

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import ido.watch.music_plugin.utils.MusicVolumeHelper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MusicPluginHelper : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var mMethodChannel: MethodChannel? = null
    /**
     * Set on attach and cleared on detach. MusicHelper reads it for the AudioManager, so its
     * volume and playing checks answer false outside that span.
     */
    var applicationContext: Context? = null
        private set

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // GeneratedPluginRegistrant adds the object from getInstance, so a second attach would
        // replace this channel and context for every caller.
        mMethodChannel = MethodChannel(binding.binaryMessenger, MusicPluginConstants.channelName)
        mMethodChannel?.setMethodCallHandler(this)
        applicationContext = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is removed before the fields are cleared, so no call is routed here once the
        // channel is gone.
        mMethodChannel?.setMethodCallHandler(null)
        mMethodChannel = null
        applicationContext = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val context = applicationContext!!
        when (call.method) {
            // The add and reduce steps and the percent change all take the application context
            // kept from attach.
            MusicPluginConstants.addVolume -> result.success(MusicVolumeHelper.addVolumeByStep(context))
            MusicPluginConstants.reduceVolume -> result.success(MusicVolumeHelper.reduceVolumeByStep(context))
            // Dart must send the percent as an int. Any other argument type fails the cast before
            // the volume changes.
            MusicPluginConstants.volumePercent ->
                result.success(MusicVolumeHelper.changeVolumeByPercent(context, call.arguments as Int))
            else -> result.notImplemented()
        }
    }

    /**
     * With no channel, before attach or after detach, the log line is dropped.
     */
    fun writePlatformLog(text: String) {
        mMethodChannel?.invokeMethod(MusicPluginConstants.writePlatformLog, text)
    }

    companion object {
        /**
         * This instance is created eagerly and shared. Plugin registration and the music code's
         * log calls reach the same object.
         */
        private val instance = MusicPluginHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
