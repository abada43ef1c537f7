/*
 * Sends native events to the Dart side. Each call opens a message channel on the shared messenger,
 * encodes its arguments as a list with one shared codec, and passes Dart's reply to the caller's
 * callback.
 */
package com.calvedex.native_channel.pigeon_generate.api_lordanix

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

@Suppress("UNCHECKED_CAST")
class ApiLordanixFlutter(private val binaryMessenger: BinaryMessenger) {
	companion object {
		/**
		 * Built lazily on first access and then shared by every instance.
		 */
		private val codecDelegate: Lazy<StandardMessageCodec> = lazy { StandardMessageCodec() }
		val codec: MessageCodec<Any?> get() = codecDelegate.value
	}
	fun log(logMsgArg: String, callback: () -> Unit) {
		// Whatever Dart replies is ignored; the callback only signals that the message was
		// handled.
		BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native_channel.ApiLordanixFlutter.log", codec).send(listOf<Any>(logMsgArg)) {
			callback()
		}
	}
	
	fun updateManageState(stateArg: OTAUpdateState, descArg: String, callback: (Boolean) -> Unit) {
		// The state goes over the channel as its raw value, and the reply is cast to Boolean.
		BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native_channel.ApiLordanixFlutter.updateManageState", codec).send(listOf<Any>(stateArg.raw, descArg)) {
			callback(it as Boolean)
		}
	}
	
	fun updateManagerProgress(progressArg: Double, messageArg: String, callback: (Boolean) -> Unit) {
		BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.native_channel.ApiLordanixFlutter.updateManagerProgress", codec).send(listOf<Any>(progressArg, messageArg)) {
			callback(it as Boolean)
		}
	}
	
}
