/*
 * The host API Dart calls for native tools: each method answers on its own channel
 * "dev.flutter.pigeon.native_channel.ApiTools.<method>" with a one-element list holding the value,
 * or wrapError's code, message, details list when the call throws. setUp with a null api removes
 * the handlers.
 */
package com.calvedex.native_channel.pigeon_generate.api_tools

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** An error with the code, message and details that Dart's PlatformException receives. */
class ToolsError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()

interface ApiTools {
    fun getDocumentPath(): String?
    fun getPlatformDeviceInfo(): Map<Any, Any?>?
    fun getCurrentTimeZone(): String
    fun getAppName(): String

    companion object {
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }

        /** Sets up an instance of `ApiTools` to handle messages through the `binaryMessenger`. */
        fun setUp(binaryMessenger: BinaryMessenger, api: ApiTools?) {
            val calls = mapOf<String, (ApiTools) -> Any?>(
                "getDocumentPath" to { it.getDocumentPath() },
                "getPlatformDeviceInfo" to { it.getPlatformDeviceInfo() },
                "getCurrentTimeZone" to { it.getCurrentTimeZone() },
                "getAppName" to { it.getAppName() },
            )
            for ((method, call) in calls) {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native_channel.ApiTools.$method", codec)
                if (api != null) {
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            wrapResult(call(api))
                        } catch (exception: Throwable) {
                            wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }
    }
}
