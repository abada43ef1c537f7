/*
 * Forwards log records to the Flutter side through a MethodChannel, posting each call on the main
 * thread. The single shared instance sends nothing until init supplies a channel, and after
 * destroy later writes are skipped.
 */
package com.example.flutter_bluetooth.logger

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.MethodChannel

import java.util.HashMap

class LogTransfer private constructor() {
    private var channel: MethodChannel? = null
    private val handler = Handler(Looper.getMainLooper())

    fun destroy() {
        channel = null
    }

    fun init(channel: MethodChannel?) {
        this.channel = channel
    }

    fun writeLog(className: String, methodName: String, details: String) {
        val map = HashMap<String, Any>()
        map["platform"] = 2
        map["className"] = className
        map["method"] = methodName
        map["detail"] = details
        // The channel is captured when writeLog runs, so a later destroy does not stop a call that
        // is already posted.
        channel?.let {
            handler.post {
                try {
                    it.invokeMethod("writeLog", map)
                } catch (e: Exception) {
                }
            }
        }
    }

    companion object {
        val instance = LogTransfer()
    }
}
