/*
 * The host API that Dart calls to drive the watch through the PersimWear SDK: SDK start, Bluetooth
 * link state and bytes, dial install, apply, uninstall and sync, file push, cancel and delete,
 * firmware update and quit, and log export. setUp binds each method to its own BasicMessageChannel
 * named dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.<method>; each handler unpacks the
 * positional argument list, calls the api and replies with wrapResult's one-element list, or with
 * wrapError's three-element list on failure. Methods with a callback reply when the api calls it.
 * A null api clears the handlers.
 */
package com.calvedex.pigeon.api_bluetooth

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface PwBluetoothHost {
  /**
   * The handler replies with success as soon as this returns. That reply only means the call did
   * not throw, not that anything it started has finished.
   */
  fun startOTA(filepath: String)
  fun cancelPushFile(filepath: String)
  fun syncDialInfo()
  fun pushFile(filepath: String, remotePath: String, sync: Boolean)
  fun dialUninstall(dialID: String)
  /**
   * Dart gets its reply only when callback is invoked, so an implementation must call it exactly
   * once for each message. A failure Result sends an error, and a PushManager keeps its code. A
   * null map inside a success Result is a valid reply.
   */
  fun initSdkWithLincese(linceseId: String, callback: (Result<Map<Any, Any?>?>) -> Unit)
  fun quitOTA()
  fun dailInstall(filepath: String, remotePath: String, watch_name: String)
  fun dialApply(dialID: String)
  fun deleteFile(remotePath: String)
  fun exportLog(filepath: String)
  fun syncCurrentDial()
  /**
   * Same callback contract as initSdkWithLincese. The Boolean in a success Result is what the Dart
   * call returns.
   */
  fun onCharacteristicChanged(values: ByteArray, callback: (Result<Boolean>) -> Unit)
  /**
   * mtu is Long because the codec can deliver a Dart int as either Int or Long, and the handler
   * widens it before this call.
   */
  fun noticeBluetoothConnectStatus(status: Boolean, mtu: Long, mac: String, callback: (Result<Map<Any, Any?>?>) -> Unit)

  companion object {
    /** The codec used by PwBluetoothHost. */
    val codec: MessageCodec<Any?> by lazy {
      // The plain standard codec carries only built-in values (null, Boolean, Int, Long, Double,
      // String, ByteArray, List, Map), so every method here takes and returns those and no custom
      // classes.
      StandardMessageCodec()
    }
    /** Sets up an instance of `PwBluetoothHost` to handle messages through the `binaryMessenger`. */
    @Suppress("UNCHECKED_CAST")
    fun setUp(binaryMessenger: BinaryMessenger, api: PwBluetoothHost?) {
      // Each run block keeps its own channel variable. Setting a handler on a channel name
      // replaces any earlier handler on the same messenger, so calling setUp again swaps in the
      // new api.
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.startOTA", codec)
        // With a null api the handler is removed, and later Dart calls on this name find no Kotlin
        // handler.
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Arguments arrive as a list in the Dart call's order. The casts run before the try,
            // so only exceptions thrown by the api call itself become an error reply.
            val filepathArg = args[0] as String
            // A void method's success is the one-element list [null]. Catching Throwable rather
            // than only Exception means an Error thrown by the api still produces a reply.
            val wrapped: List<Any?> = try {
              api.startOTA(filepathArg)
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            // One reply is sent per message, whether the call returned or threw.
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.cancelPushFile", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val filepathArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.cancelPushFile(filepathArg)
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.syncDialInfo", codec)
        if (api != null) {
          // syncDialInfo takes no arguments, so the incoming message is ignored.
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              api.syncDialInfo()
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.pushFile", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // pushFile's arguments are filepath, remotePath and sync, in that order. Swapping the
            // two paths on the Dart side still passes both String casts but sends the paths the
            // wrong way round.
            val filepathArg = args[0] as String
            val remotePathArg = args[1] as String
            // A missing or non-Boolean third element makes this cast throw before the try is
            // reached.
            val syncArg = args[2] as Boolean
            val wrapped: List<Any?> = try {
              api.pushFile(filepathArg, remotePathArg, syncArg)
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.dialUninstall", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val dialIDArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.dialUninstall(dialIDArg)
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.initSdkWithLincese", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val linceseIdArg = args[0] as String
            // There is no try here because the reply is deferred to the callback. The handler
            // returns without replying, and an exception thrown directly by initSdkWithLincese is
            // not turned into an error reply.
            api.initSdkWithLincese(linceseIdArg) { result: Result<Map<Any, Any?>?> ->
              val error = result.exceptionOrNull()
              // A failure Result becomes the error reply, and a success becomes the one-element
              // result list.
              if (error != null) {
                reply.reply(wrapError(error))
              } else {
                // getOrNull can be null because the map type is nullable, and the reply then
                // carries that null as its result.
                reply.reply(wrapResult(result.getOrNull()))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.quitOTA", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              api.quitOTA()
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        // The channel name keeps the spelling dailInstall. The Dart side must use exactly the same
        // string, or its call finds no handler.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.dailInstall", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val filepathArg = args[0] as String
            val remotePathArg = args[1] as String
            // The third argument is watch_name, and all three arguments are cast to String.
            val watch_nameArg = args[2] as String
            val wrapped: List<Any?> = try {
              api.dailInstall(filepathArg, remotePathArg, watch_nameArg)
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.dialApply", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val dialIDArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.dialApply(dialIDArg)
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.deleteFile", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val remotePathArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.deleteFile(remotePathArg)
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.exportLog", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val filepathArg = args[0] as String
            val wrapped: List<Any?> = try {
              api.exportLog(filepathArg)
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.syncCurrentDial", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              api.syncCurrentDial()
              listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.onCharacteristicChanged", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // A Dart Uint8List arrives here as ByteArray through the standard codec.
            val valuesArg = args[0] as ByteArray
            api.onCharacteristicChanged(valuesArg) { result: Result<Boolean> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(wrapError(error))
              } else {
                reply.reply(wrapResult(result.getOrNull()))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.ido_persimwear_plugin.PwBluetoothHost.noticeBluetoothConnectStatus", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val statusArg = args[0] as Boolean
            // The standard codec sends a Dart int that fits in 32 bits as Int and a larger one as
            // Long. So mtu 185 arrives as Int 185 and becomes 185L here, while a value above
            // 2147483647 already arrives as Long.
            val mtuArg = args[1].let { if (it is Int) it.toLong() else it as Long }
            val macArg = args[2] as String
            // Replies follow the same deferred callback rule as initSdkWithLincese.
            api.noticeBluetoothConnectStatus(statusArg, mtuArg, macArg) { result: Result<Map<Any, Any?>?> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(wrapError(error))
              } else {
                reply.reply(wrapResult(result.getOrNull()))
              }
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
