/*
 * Sends notifications from the Android side to Dart, each over its own BasicMessageChannel named
 * after the event. Every method builds a fresh channel on the shared messenger with the class
 * codec. It then sends either null or a one-element argument list, and runs the caller's callback
 * once any reply comes back. The reply's content is never inspected, so the callback only signals
 * that the send completed.
 */
package com.example.device_camera.pigeon_generate.api_camera

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class ApiCameraListener(private val binaryMessenger: BinaryMessenger) {
  companion object {
    /**
     * Created on first use and shared by every channel this class opens; the Dart side must decode
     * with a matching codec.
     */
    val codec: MessageCodec<Any?> by lazy { PigeonCodec }
  }
  fun onDeniedCameraPermission(callback: () -> Unit) {
    val separatedMessageChannelSuffix = ""
    val channelName = "dev.flutter.pigeon.device_camera.ApiCameraListener.onDeniedCameraPermission$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(null) {
      callback()
    }
  }
  fun onDeniedPhotoPermission(callback: () -> Unit) {
    val separatedMessageChannelSuffix = ""
    val channelName = "dev.flutter.pigeon.device_camera.ApiCameraListener.onDeniedPhotoPermission$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(null) {
      callback()
    }
  }
  fun onWriteLog(dataArg: Map<Any, Any?>, callback: () -> Unit) {
    val separatedMessageChannelSuffix = ""
    val channelName = "dev.flutter.pigeon.device_camera.ApiCameraListener.onWriteLog$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Arguments travel as a positional list, so the map is its only element, at index 0.
    channel.send(listOf(dataArg)) {
      callback()
    }
  }
  fun openTakePictureFromPhone(callback: () -> Unit) {
    val separatedMessageChannelSuffix = ""
    val channelName = "dev.flutter.pigeon.device_camera.ApiCameraListener.openTakePictureFromPhone$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(null) {
      callback()
    }
  }
  fun stopTakePictureFromPhone(callback: () -> Unit) {
    val separatedMessageChannelSuffix = ""
    val channelName = "dev.flutter.pigeon.device_camera.ApiCameraListener.stopTakePictureFromPhone$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(null) {
      callback()
    }
  }
}
