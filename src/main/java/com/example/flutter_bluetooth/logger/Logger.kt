/*
 * Logging helpers that read the current stack trace, where element 1 is the method that called the
 * helper. v and the one-argument i write to logcat. The rest send the class name or a given tag,
 * the caller's method and the message to LogTransfer, so they reach Flutter only once its channel
 * is set.
 */
package com.example.flutter_bluetooth.logger

import android.text.TextUtils
import android.util.Log

import kotlin.jvm.JvmStatic

object Logger {
    var enableLogPrint = true

    @JvmStatic
    fun v(message: String) {
        // 获取上层调用
        val stack = Throwable().stackTrace
        // The logcat tag is the caller's source file name, not its class.
        Log.v(stack[1].fileName, message)
    }
    
    @JvmStatic
    fun d(message: String?) {
        // Null or empty messages return here, which keeps the message!! below from throwing.
        if (TextUtils.isEmpty(message)) {
            return
        }
        // 获取上层调用
        val stack = Throwable().stackTrace

        LogTransfer.instance.writeLog(stack[1].className, stack[1].methodName, message!!)
    }

    @JvmStatic
    fun e(message: String) {
        // 获取上层调用
        val stack = Throwable().stackTrace

        // Unlike the other forwarding helpers, this one has no empty check, so an empty message is
        // still sent.
        LogTransfer.instance.writeLog(stack[1].className, stack[1].methodName, message)
    }

    @JvmStatic
    fun i(message: String) {
        // 获取上层调用
        val stack = Throwable().stackTrace

        Log.i(stack[1].fileName, message)
    }

    @JvmStatic
    fun p(message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        // 获取上层调用
        val stack = Throwable().stackTrace

        LogTransfer.instance.writeLog(stack[1].className, stack[1].methodName, message!!)
    }

    @JvmStatic
    fun e(tag: String, message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        // 获取上层调用
        val stack = Throwable().stackTrace

        // The given tag replaces the class name, while the method name still comes from the stack.
        LogTransfer.instance.writeLog(tag, stack[1].methodName, message!!)
    }

    @JvmStatic
    fun i(tag: String, message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }

        // 获取上层调用
        val stack = Throwable().stackTrace

        LogTransfer.instance.writeLog(tag, stack[1].methodName, message!!)
    }

    @JvmStatic
    fun p(tag: String, message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        // 获取上层调用
        val stack = Throwable().stackTrace

        LogTransfer.instance.writeLog(tag, stack[1].methodName, message!!)
    }
}
