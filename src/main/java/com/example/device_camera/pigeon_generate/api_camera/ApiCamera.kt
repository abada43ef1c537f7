/*
 * Bridges calls from the Dart side of a Flutter app to a native camera and permission
 * implementation over named message channels. Callers pass a BinaryMessenger and an ApiCamera
 * implementation to setUp, which registers one BasicMessageChannel per interface method, each
 * keyed by a name ending in that method's name. The shared codec decodes each incoming message,
 * and its argument list is cast and passed to the matching method. The method's Result is then
 * turned into a reply list. Calling setUp with a null api clears every handler, so the same call
 * both registers and unregisters the bridge.
 */
package com.example.device_camera.pigeon_generate.api_camera

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Every method reports back through its callback instead of a return value. The channel reply is
 * sent only when the implementation invokes the callback, so an implementation that never calls it
 * leaves the Dart caller waiting.
 */
interface ApiCamera {
  fun isCameraPermission(callback: (Result<Boolean>) -> Unit)
  fun isPhotoPermission(callback: (Result<Boolean>) -> Unit)
  fun isDeniedCameraPermission(callback: (Result<Boolean>) -> Unit)
  fun requestCameraPermission(callback: (Result<Boolean>) -> Unit)
  fun requestPhotoPermission(callback: (Result<Boolean>) -> Unit)
  fun openTakePictureFromWatch(callback: (Result<Boolean>) -> Unit)
  fun stopTakePictureFromWatch(callback: (Result<Boolean>) -> Unit)
  /**
   * model arrives already decoded as an ApiAppStateModel, so the codec must be able to read that
   * type from the first argument slot.
   */
  fun setAppLifecycleState(model: ApiAppStateModel, callback: (Result<Boolean>) -> Unit)
  /**
   * uniqueId and support are read from positions 0 and 1 of the incoming argument list, so their
   * order here must match the order the Dart side sends them.
   */
  fun setUniqueId(uniqueId: String, support: Boolean, callback: (Result<Boolean>) -> Unit)
  fun navigateToCamera(uniqueId: String, support: Boolean, callback: (Result<Boolean>) -> Unit)
  /**
   * textMap is passed on with whatever key and value objects the codec produced; keys are non-null
   * but values may be null.
   */
  fun translateText(textMap: Map<Any, Any?>, callback: (Result<Boolean>) -> Unit)
  /**
   * Returns Result<Unit>, so a success reply carries only a null placeholder rather than a value.
   */
  fun gotoSystemSetting(callback: (Result<Unit>) -> Unit)

  companion object {
    // Created on first access and then reused by every channel registered in setUp. It must match
    // the codec the Dart side uses for these channel names, or messages will not decode.
    val codec: MessageCodec<Any?> by lazy { PigeonCodec }
    /** Sets up an instance of `ApiCamera` to handle messages through the `binaryMessenger`. */
    fun setUp(binaryMessenger: BinaryMessenger, api: ApiCamera?) {
      // Each run block scopes one channel so the local name channel can be reused. All twelve
      // blocks follow the same register-or-clear pattern.
      run {
        // The channel name is the key that routes a Dart call to this handler. Changing the string
        // here without changing it on the Dart side breaks that method's call.
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.isCameraPermission",
          codec
        )
        // A null api removes the handler for this channel rather than leaving an earlier one in
        // place, which lets setUp(messenger, null) tear the bridge down.
        if (api != null) {
          // Methods without parameters ignore the incoming message body.
          channel.setMessageHandler { _, reply ->
            api.isCameraPermission {
              // On success the reply is a one-element list holding the result value, for example
              // listOf(true) for a granted permission. On failure it is whatever list wrapError
              // builds from the exception.
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                // A failed Kotlin Result always holds a throwable, so exceptionOrNull is non-null
                // on this branch and the !! cannot fail here.
                wrapError(exception!!)
              }
              // The reply is sent from inside the callback, so it goes out whenever, and on
              // whatever thread, the implementation completes, not when the handler returns.
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.isPhotoPermission",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.isPhotoPermission {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.isDeniedCameraPermission",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.isDeniedCameraPermission {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.requestCameraPermission",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.requestCameraPermission {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.requestPhotoPermission",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.requestPhotoPermission {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.openTakePictureFromWatch",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.openTakePictureFromWatch {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.stopTakePictureFromWatch",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.stopTakePictureFromWatch {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.setAppLifecycleState",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The message is expected to be a list whose first element the codec has already
            // decoded into an ApiAppStateModel. A message of another shape makes these casts throw
            // a ClassCastException inside the handler.
            val modelArg = args[0] as ApiAppStateModel
            api.setAppLifecycleState(modelArg) {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.setUniqueId",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val uniqueIdArg = args[0] as String
            // Index 1 holds support. For a Dart call setUniqueId("abc", true) the list is ["abc",
            // true], giving uniqueIdArg "abc" and supportArg true.
            val supportArg = args[1] as Boolean
            api.setUniqueId(uniqueIdArg, supportArg) {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.navigateToCamera",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val uniqueIdArg = args[0] as String
            // Same argument layout as setUniqueId: position 0 is the id and position 1 is the
            // flag.
            val supportArg = args[1] as Boolean
            api.navigateToCamera(uniqueIdArg, supportArg) {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.translateText",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Generic type arguments are erased at runtime, so this cast only checks that the
            // object is a Map. A key or value of an unexpected type surfaces later, where it is
            // used.
            val textMapArg = args[0] as Map<Any, Any?>
            api.translateText(textMapArg) {
              val wrapped: List<Any?> = if (it.isSuccess) {
                listOf(it.getOrNull())
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger,
          "dev.flutter.pigeon.device_camera.ApiCamera.gotoSystemSetting",
          codec
        )
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            api.gotoSystemSetting {
              val wrapped: List<Any?> = if (it.isSuccess) {
                // Unit carries no value to send, so success is encoded as a single null element,
                // keeping the one-element list shape of the other replies.
                listOf(null)
              } else {
                val exception = it.exceptionOrNull()
                wrapError(exception!!)
              }
              reply.reply(wrapped)
            }
          }
        } else {
          // This is the last handler cleared on a null api; after it, none of the channels above
          // has a handler.
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
