/*
 * The plugin's calls to Dart: fetch the translated UI strings, and write a log entry. Each call
 * opens a channel on the messenger, sends its arguments as a positional list and runs the
 * callback when Dart replies.
 */
package com.example.video.dial.video_dial.pigeon_generate.api_video_dial

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class ApiVideoDialListener(private val binaryMessenger: BinaryMessenger) {
  companion object {
    val codec: MessageCodec<Any?> by lazy { ApiVideoDialCodec }
  }

  /** Dart answers [map of key to text]; a reply without one gives an empty map. */
  fun getTranslateMap(callback: (Map<String, String>) -> Unit) {
    val channelName = "dev.flutter.pigeon.video_dial.ApiVideoDialListener.getTranslateMap"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(null) {
      @Suppress("UNCHECKED_CAST")
      callback(((it as? List<Any?>)?.firstOrNull() as? Map<String, String>) ?: emptyMap())
    }
  }

  fun onWriteLog(dataArg: Map<String, Any?>, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.video_dial.ApiVideoDialListener.onWriteLog"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(dataArg)) {
      callback()
    }
  }
}
