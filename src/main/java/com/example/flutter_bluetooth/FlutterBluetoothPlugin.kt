/*
 * The flutter_bluetooth plugin: opens its method channel to Dart and hands it to LogTransfer, so
 * the Bluetooth code's Logger records reach the Dart side as writeLog calls; detaching stops them.
 */
package com.example.flutter_bluetooth

import com.example.flutter_bluetooth.logger.LogTransfer
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class FlutterBluetoothPlugin : FlutterPlugin {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        LogTransfer.instance.init(channel)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        LogTransfer.instance.destroy()
        channel = null
    }

    companion object {
        const val CHANNEL = "flutter_bluetooth"
    }
}
