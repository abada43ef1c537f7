/*
 * Sends the Alexa part's log lines to the Dart side over
 * "dev.flutter.pigeon.native_channel.ApiAlexaFlutter.log", as a one-element list; the callback runs
 * once Dart has replied.
 */
package com.calvedex.native_channel.pigeon_generate.api_alexa

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** An error with the code, message and details that Dart's PlatformException receives. */
class ApiAlexaError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()

class ApiAlexaFlutter(private val binaryMessenger: BinaryMessenger) {
    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }

    fun log(logMsgArg: String, callback: () -> Unit) {
        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native_channel.ApiAlexaFlutter.log", codec).send(listOf<Any>(logMsgArg)) {
            callback()
        }
    }
}
