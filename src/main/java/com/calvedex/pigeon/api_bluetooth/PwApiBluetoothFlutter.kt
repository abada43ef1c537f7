/*
 * Pushes Bluetooth, dial, file, log and OTA events from Kotlin to Dart. Each method packs its
 * arguments into a positional list and sends it over its own named BasicMessageChannel. Every
 * method builds a fresh channel from the shared messenger and the shared codec, so calls need no
 * setup order and keep no state between them. Enum arguments travel as their raw value, not as the
 * enum object. The reply from Dart is ignored, and the caller's callback only signals that a reply
 * arrived.
 */
package com.calvedex.pigeon.api_bluetooth

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
@Suppress("UNCHECKED_CAST", "ArrayInDataClass")
class PwApiBluetoothFlutter(private val binaryMessenger: BinaryMessenger) {
  /**
   * Held in the companion so that every instance encodes with one codec, which the lazy delegate
   * creates on first use.
   */
  companion object {
    /** The codec used by PwApiBluetoothFlutter. */
    val codec: MessageCodec<Any?> by lazy {
      // StandardMessageCodec handles only plain values such as Boolean, Long, Double, String,
      // ByteArray, List and Map, which is why enum states are sent through raw.
      StandardMessageCodec()
    }
  }
  fun onDeleteFileResult(resultArg: Boolean, mesgArg: String, callback: () -> Unit) {
    // The channel name is the contract with the Dart handler and must match it exactly, including
    // the method spelling as it stands.
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.onDeleteFileResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Arguments are positional, so the receiver must read index 0 as the result and index 1 as the
    // message; reordering this list breaks decoding.
    channel.send(listOf(resultArg, mesgArg)) {
      // The reply value is discarded, and callback runs only once Flutter answers, not when the
      // send is queued.
      callback()
    }
  }
  fun onDailInStallResult(stateArg: DialUpdateState, progressArg: Double, mesgArg: String, codeArg: Long, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.onDailInStallResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // stateArg is flattened to its raw value, so four entries go out in the order raw, progress,
    // message, code, and the receiver must rebuild the enum from raw.
    channel.send(listOf(stateArg.raw, progressArg, mesgArg, codeArg)) {
      callback()
    }
  }
  fun onDailApplyResult(resultArg: Boolean, mesgArg: String, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.onDailApplyResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(resultArg, mesgArg)) {
      callback()
    }
  }
  /** 添加Log回调 */
  fun myLogCallback(logStrArg: String, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.myLogCallback"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(logStrArg)) {
      callback()
    }
  }
  fun listenServiceStatusResult(codeArg: Long, mesgArg: String, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.listenServiceStatusResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(codeArg, mesgArg)) {
      callback()
    }
  }
  fun exportLogResult(stateArg: ExportLogState, progressArg: Double, mesgArg: String, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.exportLogResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(stateArg.raw, progressArg, mesgArg)) {
      callback()
    }
  }
  /** 写入byte数据 */
  fun writeBytesData(bytesArg: ByteArray, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.writeBytesData"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // The byte array is wrapped in a one-element list like every other argument rather than sent
    // bare.
    channel.send(listOf(bytesArg)) {
      callback()
    }
  }
  fun otaResult(stateArg: PWOTAUpdateState, progressArg: Double, mesgArg: String, codeArg: Long, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.otaResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(stateArg.raw, progressArg, mesgArg, codeArg)) {
      callback()
    }
  }
  /**
   * The map goes out as it is, so every key and value inside it must also be a type the standard
   * codec can encode, or encoding fails.
   */
  fun onSyncDialInfoResult(resultArg: Map<Any, Any?>, mesgArg: String, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.onSyncDialInfoResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(resultArg, mesgArg)) {
      callback()
    }
  }
  fun onSyncCurrentDialResult(resultArg: Map<Any, Any?>, mesgArg: String, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.onSyncCurrentDialResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(resultArg, mesgArg)) {
      callback()
    }
  }
  fun onPushFileResult(filePathArg: String, stateArg: FileUpdateState, progressArg: Double, mesgArg: String, codeArg: Long, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.onPushFileResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Five positional entries go out with the file path first, unlike the other progress methods,
    // which start with the state.
    channel.send(listOf(filePathArg, stateArg.raw, progressArg, mesgArg, codeArg)) {
      callback()
    }
  }
  /** 表盘卸载结果 */
  fun onDialUninStallResult(resultArg: Boolean, mesgArg: String, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.ido_persimwear_plugin.PwApiBluetoothFlutter.onDialUninStallResult"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(resultArg, mesgArg)) {
      callback()
    }
  }
}
