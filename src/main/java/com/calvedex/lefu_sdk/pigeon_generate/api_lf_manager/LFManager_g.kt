/*
 * Packs a call's outcome into a reply list: one item on success, three items (code, message,
 * details) on failure.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

import android.util.Log

internal fun wrapResult(result: Any?): List<Any?> {
  return listOf(result)
}

internal fun wrapError(exception: Throwable): List<Any?> {
  return if (exception is FlutterError) {
    listOf(
      exception.code,
      exception.message,
      exception.details
    )
  } else {
    // Non-FlutterError throwables use their class name as the code.
    listOf(
      exception.javaClass.simpleName,
      exception.toString(),
      "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
    )
  }
}
