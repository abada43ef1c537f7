/*
 * Sends the reader's log lines, progress (0 to 1) and completion to the Dart side, each over its
 * own channel "dev.flutter.pigeon.lordanix_reader_sdk.ReaderManagerDelegateApi.<method>" as a
 * one-element list; the callback runs once Dart has replied.
 */
package com.calvedex.lordanix_reader_sdk.pigeon_generate.api_lordanix_reader

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** An error with the code, message and details that Dart's PlatformException receives. */
class FlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()

class ReaderManagerDelegateApi(private val binaryMessenger: BinaryMessenger) {
    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }

    fun printLog(logArg: String, callback: () -> Unit) = send("printLog", logArg, callback)

    fun readFlashLogDidComplete(successArg: Boolean, callback: () -> Unit) = send("readFlashLogDidComplete", successArg, callback)

    fun readFlashLogProgress(progressArg: Double, callback: () -> Unit) = send("readFlashLogProgress", progressArg, callback)

    fun readAssetFlashLogDidComplete(successArg: Boolean, callback: () -> Unit) = send("readAssetFlashLogDidComplete", successArg, callback)

    fun readAssetLogProgress(progressArg: Double, callback: () -> Unit) = send("readAssetLogProgress", progressArg, callback)

    private fun send(method: String, arg: Any, callback: () -> Unit) {
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.lordanix_reader_sdk.ReaderManagerDelegateApi.$method", codec).send(listOf(arg)) {
            callback()
        }
    }
}
