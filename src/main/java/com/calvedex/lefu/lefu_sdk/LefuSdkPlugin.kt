/*
 * The body-fat scale plugin: on attach it serves the pigeon LFScaleHostApi with LFScaleHostApiImpl,
 * on detach it takes the handlers down.
 */
package com.calvedex.lefu.lefu_sdk

import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFScaleHostApi
import io.flutter.embedding.engine.plugins.FlutterPlugin

class LefuSdkPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        LFScaleHostApi.setUp(binding.binaryMessenger, LFScaleHostApiImpl.instance(binding))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        LFScaleHostApi.setUp(binding.binaryMessenger, null)
    }
}
