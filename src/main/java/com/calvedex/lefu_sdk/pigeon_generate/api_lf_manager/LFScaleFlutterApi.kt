/*
 * Pushes scale, device, battery, connection, Bluetooth and log events from native code to the
 * Flutter side, with one message per method. Each method builds a BasicMessageChannel over the
 * shared BinaryMessenger, using a fixed channel name and LFScaleFlutterApiCodec. It sends its
 * arguments as a positional list and invokes the caller's callback once the Flutter side replies.
 * The reply's contents are never inspected, so the callback only signals that the round trip
 * finished.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
@Suppress("UNCHECKED_CAST")
 class LFScaleFlutterApi(private val binaryMessenger: BinaryMessenger) {
  companion object {
    /** The codec used by LFScaleFlutterApi. */
    val codec: MessageCodec<Any?> by lazy {
      LFScaleFlutterApiCodec
    }
  }
  fun monitorLockData(modelArg: LFBluetoothScaleBaseModel, advModelArg: LFBluetoothAdvDeviceModel, callback: () -> Unit) {
    // The name must equal the one the Dart handler listens on. With no listener, Flutter replies
    // with null, and the callback still fires.
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.monitorLockData"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Arguments travel as a list whose order matches the Dart method's parameter order. The reply
    // lambda ignores its value and calls callback whatever came back.
    channel.send(listOf(modelArg, advModelArg)) {
      callback()
    }
  }
  fun monitorProcessData(modelArg: LFBluetoothScaleBaseModel, advModelArg: LFBluetoothAdvDeviceModel, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.monitorProcessData"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(modelArg, advModelArg)) {
      callback()
    }
  }
  fun discoverDeviceInfoService(callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.discoverDeviceInfoService"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // With no parameters, the message body is null rather than an empty list.
    channel.send(null) {
      callback()
    }
  }
  fun monitorHistoryData(modelArg: LFBluetoothScaleBaseModel, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.monitorHistoryData"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(modelArg)) {
      callback()
    }
  }
  fun monitorBatteryInfoChange(modelArg: LFBatteryInfoModel, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.monitorBatteryInfoChange"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(modelArg)) {
      callback()
    }
  }
  fun monitorScaleState(scaleStateArg: LFScaleState, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.monitorScaleState"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(scaleStateArg)) {
      callback()
    }
  }
  fun logNative(logMsgArg: String, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.logNative"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(logMsgArg)) {
      callback()
    }
  }
  fun onConnectionStateChanged(resultArg: LFConnectStateResult, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.onConnectionStateChanged"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(resultArg)) {
      callback()
    }
  }
  fun onDeviceFound(deviceArg: LFBluetoothAdvDeviceModel, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.onDeviceFound"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(deviceArg)) {
      callback()
    }
  }
  fun onLogSyncProgress(progressArg: Double, filePathArg: String?, isFailedArg: Boolean, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.onLogSyncProgress"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // filePathArg may be null and still takes its slot, so the list always has three entries in
    // this order.
    channel.send(listOf(progressArg, filePathArg, isFailedArg)) {
      callback()
    }
  }
  fun onBluetoothStateChanged(stateArg: LFBluetoothState, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.lefu_sdk.LFScaleFlutterApi.onBluetoothStateChanged"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Only the raw field is sent, because the codec has no case for LFBluetoothState, so the
    // receiver gets that value rather than an object.
    channel.send(listOf(stateArg.raw)) {
      callback()
    }
  }
}
