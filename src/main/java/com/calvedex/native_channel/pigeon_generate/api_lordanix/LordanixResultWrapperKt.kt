/*
 * Turns a call outcome into a list, with one element for a result or three for an error: code,
 * message, details.
 */
package com.calvedex.native_channel.pigeon_generate.api_lordanix

import android.util.Log

fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
}

fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is LordanixError) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        listOf(
            exception::class.java.simpleName,
            exception.toString(),
            "Cause: ${exception.cause}, Stacktrace: " + Log.getStackTraceString(exception),
        )
    }
}
