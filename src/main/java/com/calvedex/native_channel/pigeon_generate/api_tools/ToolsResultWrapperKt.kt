/*
 * Turns an error into a three-element list of code, message and details, and a result into a
 * one-element list.
 */
package com.calvedex.native_channel.pigeon_generate.api_tools

import android.util.Log

fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
}

fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is ToolsError) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        listOf(
            exception::class.java.simpleName,
            exception.toString(),
            "Cause: ${exception.cause}, Stacktrace: " + Log.getStackTraceString(exception),
        )
    }
}
