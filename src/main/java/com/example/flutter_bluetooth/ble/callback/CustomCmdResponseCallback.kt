/*
 * Declares a single-method listener that receives a response as raw bytes.
 */
package com.example.flutter_bluetooth.ble.callback

interface CustomCmdResponseCallback {
    fun onResponse(byteArray: ByteArray)
}
