/*
 * Turns a Bluetooth error code and the message that came with it into the text sent to Dart: the
 * message itself, or the code when there is none.
 */
package com.example.flutter_bluetooth.utils

object BluetoothError {
    @JvmStatic
    fun parse(code: Int, msg: String): String = msg.ifEmpty { "bluetooth error $code" }
}
