/*
 * The app's one method channel between Dart and native code. A call whose method has a listener
 * registered under its name is an event: the listener gets the name and the argument map, and Dart
 * gets an empty reply. Every other call goes to the call handler, which replies itself, or is
 * answered as not implemented. sendEvent goes the other way, as a method call to Dart.
 */
package com.vallelia.standrand_project

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ConcurrentHashMap

class MessageHub private constructor() {

    companion object {
        const val CHANNEL = "message_hub"
        private val INSTANCE = MessageHub()

        @JvmStatic
        fun getInstance(): MessageHub = INSTANCE
    }

    var context: Context? = null
        private set
    private var channel: MethodChannel? = null
    private var callHandler: MethodChannel.MethodCallHandler? = null
    private val listeners = ConcurrentHashMap<String, EventListener>()

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun attachEngine(engine: FlutterEngine) {
        channel = MethodChannel(engine.dartExecutor, CHANNEL).apply {
            setMethodCallHandler { call, result -> onMethodCall(call, result) }
        }
    }

    fun setCallHandler(handler: MethodChannel.MethodCallHandler?) {
        callHandler = handler
    }

    fun addListener(name: String, listener: EventListener) {
        listeners[name] = listener
    }

    fun removeListener(name: String) {
        listeners.remove(name)
    }

    fun sendEvent(name: String, arguments: Map<*, *>) {
        channel?.invokeMethod(name, arguments)
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val listener = listeners[call.method]
        if (listener != null) {
            @Suppress("UNCHECKED_CAST")
            listener.call(call.method, call.arguments as? Map<String, *> ?: emptyMap<String, Any>())
            result.success(null)
        } else {
            callHandler?.onMethodCall(call, result) ?: result.notImplemented()
        }
    }
}
