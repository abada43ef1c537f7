/*
 * The requests Dart makes of the video dial plugin: pick an image or video from the phone, or
 * record a video. setUp registers one channel per method on the messenger (a null api clears
 * them); each reply goes out when the implementation calls back: [MediaFile or null] on success,
 * [code, message, details] on failure.
 */
package com.example.video.dial.video_dial.pigeon_generate.api_video_dial

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

interface ApiVideoDial {
  fun selectMediaFile(type: MediumType, callback: (Result<MediaFile?>) -> Unit)
  fun recordVideo(callback: (Result<MediaFile?>) -> Unit)

  companion object {
    val codec: MessageCodec<Any?> by lazy { ApiVideoDialCodec }

    /** Sets up an instance of `ApiVideoDial` to handle messages through the `binaryMessenger`. */
    fun setUp(binaryMessenger: BinaryMessenger, api: ApiVideoDial?) {
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.video_dial.ApiVideoDial.selectMediaFile", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val typeArg = MediumType.ofRaw(args[0] as Int)!!
            api.selectMediaFile(typeArg) { reply.reply(wrap(it)) }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.video_dial.ApiVideoDial.recordVideo", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.recordVideo { reply.reply(wrap(it)) }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }

    private fun wrap(result: Result<Any?>): List<Any?> = result.fold({ listOf(it) }, {
      listOf(it.javaClass.simpleName, it.toString(), null)
    })
  }
}
