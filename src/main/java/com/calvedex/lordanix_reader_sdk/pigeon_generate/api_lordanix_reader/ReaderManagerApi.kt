/*
 * Declares the host-side API that Flutter calls to initialise the SDK, read logs and look up the
 * document path, and binds each method to its own named BasicMessageChannel. setUp registers one
 * handler per channel. Each handler unpacks the positional argument list, calls the api and
 * replies with a one-element list on success or wrapError's three-element list on failure. Passing
 * a null api clears all four handlers. getDocumentPath is asynchronous: its reply is sent only
 * when the implementation invokes the callback.
 */
package com.calvedex.lordanix_reader_sdk.pigeon_generate.api_lordanix_reader

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * 统一日志管理
 */
interface ReaderManagerApi {
  
  /**
   * 初始化 SDK
   */
  fun initSDK(isDebug:Boolean)
  /**
   * 读取本地日志
   */
  fun readAssetFlashLog(filePath:String, uniqueID:String)
  /**
   * 读取 Flash 日志
   */
  fun readFlashLog(filePath:String, uniqueID:String)
  /**
   * 获取 DocumentsPath 路径
   */
  fun getDocumentPath(callback: (Result<String?>) -> Unit)

  companion object {
    /** The codec used by ReaderManagerApi. */
    val codec: MessageCodec<Any?> by lazy {
        StandardMessageCodec()
    }
    /** Sets up an instance of `ReaderManagerApi` to handle messages through the `binaryMessenger`. */
    @Suppress("UNCHECKED_CAST")
    fun setUp(binaryMessenger: BinaryMessenger, api: ReaderManagerApi?) {
      run {
        // The channel name is the key the Dart caller sends to; if the two differ, this handler is
        // never reached.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.lordanix_reader_sdk.ReaderManagerApi.initSDK", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // A missing or non-Boolean argument throws here, outside the try, so no error list is
            // built for it.
            val isDebugArg = args[0] as Boolean
            val wrapped: List<Any?> = try {
              api.initSDK(isDebugArg)
              // A void call is answered with a single null element, so the caller still gets a
              // success reply.
              listOf<Any?>(null)
            } catch (ex: Throwable) {
              // Any throwable from the implementation, runtime errors included, becomes the
              // three-element error list.
              wrapError(ex)
            }
            reply.reply(wrapped)
          }
        } else {
          // With a null api the handler is removed, so later messages on this channel get no
          // handler here.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.lordanix_reader_sdk.ReaderManagerApi.readAssetFlashLog", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Position 0 is passed on as filePath and position 1 as uniqueID.
            val fileNameArg = args[0] as String
            val uniqueIDArg = args[1] as String
            val wrapped: List<Any?> = try {
              api.readAssetFlashLog(fileNameArg, uniqueIDArg)
              listOf<Any?>(null)
            } catch (ex: Throwable) {
              wrapError(ex)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.lordanix_reader_sdk.ReaderManagerApi.readFlashLog", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val fileNameArg = args[0] as String
            val uniqueIDArg = args[1] as String
            val wrapped: List<Any?> = try {
              // The unpacking is the same as for readAssetFlashLog, but the call goes to
              // readFlashLog.
              api.readFlashLog(fileNameArg, uniqueIDArg)
              listOf<Any?>(null)
            } catch (ex: Throwable) {
              wrapError(ex)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.lordanix_reader_sdk.ReaderManagerApi.getDocumentPath", codec)
        if (api != null) {
          // The message is ignored because getDocumentPath takes no arguments, and reply is kept
          // until the callback runs, which may be after this handler returns.
          channel.setMessageHandler { _, reply ->
            api.getDocumentPath{ result: Result<String?> ->
              val error = result.exceptionOrNull()
              // A failed Result is checked first; on success getOrNull gives the path string,
              // which is wrapped as a one-element list.
              if (error != null) {
                reply.reply(wrapError(error))
              } else {
                val data = result.getOrNull()
                reply.reply(wrapResult(data))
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
