/*
 * Lets the scale models cross a Flutter platform channel by extending StandardMessageCodec.
 * Writing puts a one-byte type marker, 128 to 136, before the model's toList() field list. Reading
 * gets that marker back as a signed byte and rebuilds the model with fromList. All other values
 * fall through to the standard codec.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

internal object LFScaleHostApiCodec : StandardMessageCodec() {
  /**
   * The marker arrives as a signed Byte, so the values written as 128 to 136 are matched here as
   * -128 to -120.
   */
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      (-128).toByte() -> {
        // If the payload is not a List, the safe cast gives null, so the value decodes as null
        // instead of throwing.
        return (readValue(buffer) as? List<Any?>)?.let {
          LFBatteryInfoModel.fromList(it)
        }
      }
      (-127).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFBluetooth180ADeviceModel.fromList(it)
        }
      }
      (-126).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFBluetoothAdvDeviceModel.fromList(it)
        }
      }
      (-125).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFBluetoothDeviceSettingModel.fromList(it)
        }
      }
      (-124).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFBluetoothScaleBaseModel.fromList(it)
        }
      }
      (-123).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFNetworkConfigResult.fromList(it)
        }
      }
      (-122).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFSwitchStateResult.fromList(it)
        }
      }
      (-121).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFWifiInfoModel.fromList(it)
        }
      }
      (-120).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          LFWifiInfoModel.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  /**
   * Models are matched before the fallback because the standard codec would reject them as unknown
   * types.
   */
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is LFBatteryInfoModel -> {
        // Only the low eight bits are written, so 128 becomes byte 0x80, which is read back as
        // -128.
        stream.write(128)
        // Recursing lets nested models inside the field list get their own markers too.
        writeValue(stream, value.toList())
      }
      is LFBluetooth180ADeviceModel -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }
      is LFBluetoothAdvDeviceModel -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      is LFBluetoothDeviceSettingModel -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is LFBluetoothScaleBaseModel -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is LFNetworkConfigResult -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      is LFSwitchStateResult -> {
        stream.write(134)
        writeValue(stream, value.toList())
      }
      is LFWifiInfoModel -> {
        stream.write(135)
        writeValue(stream, value.toList())
      }
      is LFWifiInfoModel -> {
        stream.write(136)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
