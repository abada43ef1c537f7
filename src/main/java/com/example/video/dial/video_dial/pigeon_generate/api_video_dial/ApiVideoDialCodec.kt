/*
 * The codec of the video dial API in both directions: the standard values, plus MediaFile under
 * type tag 128, written as its toList() and read back through fromList.
 */
package com.example.video.dial.video_dial.pigeon_generate.api_video_dial

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

internal object ApiVideoDialCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      128.toByte() -> (readValue(buffer) as? List<Any?>)?.let { MediaFile.fromList(it) }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    if (value is MediaFile) {
      stream.write(128)
      writeValue(stream, value.toList())
    } else {
      super.writeValue(stream, value)
    }
  }
}
