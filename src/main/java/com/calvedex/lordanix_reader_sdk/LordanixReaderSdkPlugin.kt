/*
 * The lordanix_reader_sdk plugin: attached to the engine, it sets up ReaderManagerApi for Dart with
 * an implementation that reports back through ReaderManagerDelegateApi; detached, it removes it.
 */
package com.calvedex.lordanix_reader_sdk

import android.app.Application
import com.calvedex.lordanix_reader_sdk.pigeon_generate.api_lordanix_reader.ReaderManagerApi
import com.calvedex.lordanix_reader_sdk.pigeon_generate.api_lordanix_reader.ReaderManagerDelegateApi
import com.calvedex.lordanix_reader_sdk.pigeon_imp.ReaderManagerApiImp
import io.flutter.embedding.engine.plugins.FlutterPlugin

class LordanixReaderSdkPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        ReaderManagerApi.setUp(messenger, ReaderManagerApiImp(binding.applicationContext as Application, ReaderManagerDelegateApi(messenger)))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ReaderManagerApi.setUp(binding.binaryMessenger, null)
    }
}
