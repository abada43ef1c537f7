/*
 * Packs call outcomes into lists: a success becomes a one-element list, and a failure becomes a
 * three-element list of error details.
 */
package com.calvedex.pigeon.api_bluetooth

import android.util.Log

private fun errorDetails(error: Throwable): List<Any?> {
    return when (error) {
        is PushManager -> listOf(error.code, error.message, error.details)
        else -> {
            // Any other throwable reports its class name, string form, and cause with stack trace.
            listOf(
                error.javaClass.simpleName,
                error.toString(),
                "Cause: ${error.cause}, Stacktrace: ${Log.getStackTraceString(error)}"
            )
        }
    }
}

fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
}

fun wrapError(exception: Throwable): List<Any?> {
    return errorDetails(exception)
}
