/*
 * Plays the Dart side of the app on the engine stand-in's messenger: sends method calls and pigeon
 * messages as Dart would, waits for their replies, answers the app's calls to Dart with set values,
 * and keeps every message the app sends to Dart. Pigeon values of custom types are written and read
 * as {"@type": n, "list": [...]}.
 */
package com.example.fitapp

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class Dart(val engine: FlutterEngine = FlutterEngineCache.getInstance().get("ido_engine")!!) {

    /** A message the app sent to Dart: a method call (method set) or a plain value. */
    data class Sent(val channel: String, val method: String?, val value: Any?) {
        override fun toString() = "$channel ${method ?: ""} ${toJson(value)}".replace("  ", " ")
    }

    /** Dart's view of a reply: "success", "error" ([code, message, details]), "notImplemented" or "none". */
    data class Reply(val kind: String, val value: Any?) {
        override fun toString() = if (kind == "success") toJson(value) else "$kind ${toJson(value)}"
    }

    val sent = CopyOnWriteArrayList<Sent>()
    private val answers = HashMap<String, Any?>()
    var onSent: ((Sent) -> Unit)? = null

    init {
        engine.dartExecutor.setDartHandler { channel, message, reply ->
            val bytes = message?.let { ByteArray(it.remaining()).also { b -> it.get(b) } }
            if (channel.startsWith("dev.flutter.pigeon.")) {
                val value = bytes?.let { CODEC.decodeMessage(ByteBuffer.wrap(it)) }
                record(Sent(channel, null, value))
                reply.reply(if (answers.containsKey(channel)) CODEC.encodeMessage(answers[channel]) else null)
            } else if (bytes != null && bytes.isNotEmpty() && bytes[0].toInt() == 7) {
                val call = METHOD_CODEC.decodeMethodCall(ByteBuffer.wrap(bytes))
                record(Sent(channel, call.method, call.arguments))
                val key = "$channel ${call.method}"
                reply.reply(if (answers.containsKey(key)) METHOD_CODEC.encodeSuccessEnvelope(answers[key]) else null)
            } else {
                record(Sent(channel, null, bytes?.let { decodeEnvelope(it) }))
                reply.reply(null)
            }
        }
    }

    private fun record(message: Sent) {
        sent.add(message)
        onSent?.invoke(message)
    }

    /** Sets Dart's answer to the app's call of method on channel (method null: a pigeon channel). */
    fun answer(channel: String, method: String?, value: Any?) {
        answers[if (method == null) channel else "$channel $method"] = value
    }

    /** Calls method from Dart; a reply that comes after waitMs goes to late instead. */
    fun invoke(channel: String, method: String, arguments: Any?, waitMs: Long = 1000, late: ((Reply) -> Unit)? = null): Reply {
        var result: Reply? = null
        var waiting = true
        engine.dartExecutor.sendFromDart(channel, METHOD_CODEC.encodeMethodCall(MethodCall(method, arguments))) {
            val reply = if (it == null) Reply("notImplemented", null) else decodeEnvelope(ByteArray(it.remaining()).also { b -> it.get(b) })
            if (waiting) result = reply else late?.invoke(reply)
        }
        waitFor(waitMs) { result != null }
        waiting = false
        return result ?: Reply("none", null)
    }

    /** Sends a pigeon message; the reply is Dart's decoded list, or "none" (a later one goes to late). */
    fun message(channel: String, arguments: Any?, waitMs: Long = 1000, late: ((Reply) -> Unit)? = null): Reply {
        var result: Reply? = null
        var waiting = true
        engine.dartExecutor.sendFromDart(channel, CODEC.encodeMessage(arguments)) {
            val reply = Reply("success", it?.let { b -> CODEC.decodeMessage(b) })
            if (waiting) result = reply else late?.invoke(reply)
        }
        waitFor(waitMs) { result != null }
        waiting = false
        return result ?: Reply("none", null)
    }

    /** The messages sent to Dart on channel (and method, when given). */
    fun sentOn(channel: String, method: String? = null) =
        sent.filter { it.channel == channel && (method == null || it.method == method) }

    companion object {
        val CODEC = WireCodec()
        val METHOD_CODEC = StandardMethodCodec(CODEC)

        /** Runs the main looper until done() or the time is up. */
        fun waitFor(waitMs: Long, done: () -> Boolean) {
            val end = System.currentTimeMillis() + waitMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done() || System.currentTimeMillis() > end) return
                Thread.sleep(5)
            }
        }

        private fun decodeEnvelope(bytes: ByteArray): Reply = try {
            Reply("success", METHOD_CODEC.decodeEnvelope(ByteBuffer.wrap(bytes)))
        } catch (e: StandardMethodCodec.FlutterException) {
            Reply("error", listOf(e.code, e.message, e.details))
        }

        /** A JSON value as the app's channels carry it: objects as maps (a whole-number key as an int, as in Dart's Map<int, ...>), arrays as lists. */
        fun fromJson(value: Any?): Any? = when (value) {
            JSONObject.NULL, null -> null
            is JSONObject -> value.keys().asSequence().associate { (it.toIntOrNull() ?: it) to fromJson(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
            else -> value
        }

        fun parse(text: String): Any? = fromJson(JSONArray("[$text]").get(0))

        fun toJson(value: Any?): String = when (value) {
            null -> "null"
            is String -> JSONObject.quote(value).replace("\\/", "/")
            is Map<*, *> -> value.entries.sortedBy { it.key.toString() }
                .joinToString(",", "{", "}") { JSONObject.quote(it.key.toString()) + ":" + toJson(it.value) }
            is List<*> -> value.joinToString(",", "[", "]") { toJson(it) }
            is ByteArray -> value.joinToString(",", "[", "]") { (it.toInt() and 0xff).toString() }
            is IntArray -> toJson(value.toList())
            is LongArray -> toJson(value.toList())
            is DoubleArray -> toJson(value.toList())
            else -> value.toString()
        }
    }

    /** The standard codec plus pigeon's custom values, kept as {"@type": n, "list": [...]}. */
    class WireCodec : StandardMessageCodec() {
        public override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            if (value is Map<*, *> && value.containsKey("@type")) {
                stream.write((value["@type"] as Number).toInt())
                writeValue(stream, value["list"])
            } else {
                super.writeValue(stream, value)
            }
        }

        public override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
            if ((type.toInt() and 0xff) >= 128) mapOf("@type" to (type.toInt() and 0xff), "list" to readValue(buffer))
            else super.readValueOfType(type, buffer)

        public override fun readValue(buffer: ByteBuffer): Any? = super.readValue(buffer)
    }
}
