/*
 * The codec of the camera API in both directions: the standard values, plus ApiAppStateModel under
 * type tag 129, written as its toList() and read back through fromList.
 */
package com.example.device_camera.pigeon_generate.api_camera

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object PigeonCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      129.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ApiAppStateModel.fromList(it) }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    if (value is ApiAppStateModel) {
      stream.write(129)
      writeValue(stream, value.toList())
    } else {
      super.writeValue(stream, value)
    }
  }
}
