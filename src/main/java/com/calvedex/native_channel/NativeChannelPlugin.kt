/*
 * The native_channel plugin: attached to the engine, it sets up the ApiTools host API for Dart and
 * hands AlexaLogUtil its Flutter API and a main-thread handler; detached, it takes both down.
 */
package com.calvedex.native_channel

import alexa.utils.AlexaLogUtil
import android.os.Handler
import android.os.Looper
import com.calvedex.native_channel.pigeon_generate.api_alexa.ApiAlexaFlutter
import com.calvedex.native_channel.pigeon_generate.api_tools.ApiTools
import io.flutter.embedding.engine.plugins.FlutterPlugin

class NativeChannelPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ApiTools.setUp(binding.binaryMessenger, ApiToolsImpl.instance(binding))
        AlexaLogUtil.setApiAlexaFlutter(ApiAlexaFlutter(binding.binaryMessenger), Handler(Looper.getMainLooper()))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ApiTools.setUp(binding.binaryMessenger, null)
        AlexaLogUtil.setApiAlexaFlutter(null, null)
    }
}
