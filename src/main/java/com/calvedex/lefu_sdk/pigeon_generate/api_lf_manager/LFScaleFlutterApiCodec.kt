package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Extends Flutter's standard message codec so the SDK's model classes can cross the channel.
 * Writing a model emits a one-byte type tag, then the model's toList() encoded by the standard
 * rules. Reading sees the tag, decodes the following list and rebuilds the model through its
 * fromList. Any other value falls through to the standard codec unchanged.
 */
internal object LFScaleFlutterApiCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      128.toByte() -> {
        // If the decoded value is not a list, the as? cast yields null and the whole value decodes
        // to null instead of throwing.
        return (readValue(buffer) as? List<Any?>)?.let {
          LFBatteryInfoModel.fromList(it)
        }
      }
      129.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFBluetoothAdvDeviceModel.fromList(it)
        }
      }
      130.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFBluetoothScaleBaseModel.fromList(it)
        }
      }
      131.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFConnectStateResult.fromList(it)
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFError.fromList(it)
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFScaleState.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is LFBatteryInfoModel -> {
        // Each tag written here must equal the tag its read branch expects. For example, 128 both
        // writes and reads LFBatteryInfoModel, and a mismatch would rebuild the wrong model.
        stream.write(128)
        // Recursing through writeValue means list fields that are themselves models get their own
        // tags.
        writeValue(stream, value.toList())
      }
      is LFBluetoothAdvDeviceModel -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }
      is LFBluetoothScaleBaseModel -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      is LFConnectStateResult -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is LFError -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is LFScaleState -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
