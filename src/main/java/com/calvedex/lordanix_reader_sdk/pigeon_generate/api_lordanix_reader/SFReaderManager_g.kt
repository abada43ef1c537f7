/*
 * Public reply builders used by the ReaderManagerApi handlers: success becomes a one-element list
 * and failure becomes a code, message, details list.
 */
package com.calvedex.lordanix_reader_sdk.pigeon_generate.api_lordanix_reader

import android.util.Log

/**
 * 用成功返回值包装对象
 */
fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
}

/**
 * 用异常包装 `e`
 */
fun wrapError(e: Throwable): List<Any?> {
    if (e is FlutterError) {
        return listOf<Any?>(
                e.code,
                e.message,
                e.details
        )
    }

    // Other throwables report their class name, toString text, and cause with stack trace.
    return listOf<Any>(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
    )
}
