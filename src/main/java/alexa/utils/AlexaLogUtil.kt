/*
 * Mirrors debug messages to Logcat and, once a bridge and a main-thread handler have been
 * injected, forwards a tag-prefixed copy to the Flutter side. Every public entry point first
 * writes to Logcat, then builds a "[tag]:text" string and passes it to sendLog, which moves to the
 * main thread when needed. The two shared fields are set together by setApiAlexaFlutter, and until
 * then only Logcat receives output.
 */
package alexa.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.calvedex.native_channel.pigeon_generate.api_alexa.ApiAlexaFlutter

object AlexaLogUtil {

    // 维护一个静态成员 ApiAlexaFlutter，用于发送数据
    private var apiAlexaFlutter: ApiAlexaFlutter? = null
    // 主线程的 Handler，在设置时注入
    private var mainHandler: Handler? = null

    // 将日志发送到 Flutter 端，未设置 ApiAlexaFlutter 时直接忽略
    private fun sendLog(message: String) {
        if (apiAlexaFlutter == null) {
            return
        }
        // Calls made off the main thread are posted through mainHandler, so if the bridge is set
        // but the handler is null, the message never reaches Flutter.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 如果不在主线程，切换到主线程进行日志发送
            mainHandler?.post {
                apiAlexaFlutter?.log(message) {}
            }
        } else {
            // 如果已经在主线程，直接发送日志
            apiAlexaFlutter?.log(message) {}
        }
    }

    // 适用于没有 TAG 的场景，使用默认 TAG "AlexaLogUtil"
    @JvmStatic
    fun d(text: String) {
        Log.d("AlexaLogUtil", text)
        val logMessage = "[AlexaLogUtil]:$text"
        sendLog(logMessage)
    }

    // 默认使用 TAG = "AlexaLogUtil"，允许调用时自定义 TAG 和消息
    @JvmStatic
    fun d(tag: String = "AlexaLogUtil", text: String) {
        Log.d(tag, text)
        // For example, tag "Net" with text "hi" sends "[Net]:hi".
        val logMessage = "[$tag]:$text"
        sendLog(logMessage)
    }

    // 打印日志并发送到 Flutter 端，消息前缀使用传入的 TAG
    @JvmStatic
    fun printAndSave(text: String, tag: String = "AlexaLogUtil") {
        Log.d(tag, text)
        val logMessageWithTag = "[$tag]:$text"
        sendLog(logMessageWithTag)
    }

    // 适用于需要自定义 TAG 的场景
    @JvmStatic
    fun e(text: String, tag: String = "AlexaLogUtil") {
        Log.e(tag, text)
        val logMessage = "[$tag]:$text"
        sendLog(logMessage)
    }

    // TAG 只用于 Logcat，发送的消息前缀固定为 "AlexaLogUtil"
    @JvmStatic
    fun p(text: String, tag: String = "AlexaLogUtil") {
        Log.d(tag, text)
        val logMessage = "[AlexaLogUtil]:$text"
        sendLog(logMessage)
    }

    // 设置 ApiAlexaFlutter 和 mainHandler
    fun setApiAlexaFlutter(apiAlexaFlutter: ApiAlexaFlutter?, mainHandler: Handler?) {
        this.apiAlexaFlutter = apiAlexaFlutter
        this.mainHandler = mainHandler
    }
}
