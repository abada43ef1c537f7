/*
 * Adds shorthand error replies to MethodChannel.Result; integer codes are sent as strings, with a
 * message built by BluetoothError.parse.
 */
package com.example.flutter_bluetooth

import com.example.flutter_bluetooth.utils.BluetoothError
import io.flutter.plugin.common.MethodChannel

fun MethodChannel.Result.error(code: Int, msg: String = "") {
    // This three-argument call resolves to Result's own member function, not back to this
    // extension, so it does not recurse.
    this.error(code.toString(), BluetoothError.parse(code, msg), null)
}

fun MethodChannel.Result.notFoundDevice(deviceAddress: String) {
    this.error("5", "not found device $deviceAddress", null)
}
