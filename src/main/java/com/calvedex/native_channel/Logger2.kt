/*
 * The native channel's logger: writes each line to Logcat. One instance, reached as
 * Logger2.getInstance() or Logger2.logger.
 */
package com.calvedex.native_channel

import android.util.Log

class Logger2 private constructor() {
    fun log(msg: String) {
        Log.d("NativeChannel", msg)
    }

    companion object {
        @JvmStatic
        val logger = Logger2()

        @JvmStatic
        fun getInstance(): Logger2 = logger
    }
}
