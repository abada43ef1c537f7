/*
 * Builds the list replies sent back over a message channel: a one-element list for success, and a
 * code, message, details triple for a failure.
 */
package com.calvedex.pigeon.ido_archive

import android.util.Log

//
// wrap 相关函数
//

/**
 * 用成功返回值包装对象
 */
private fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
}

/**
 * 用异常包装 `e`
 */
private fun wrapError(e: Throwable): List<Any?> {
    if (e is PigeonError) {
        return listOf<Any?>(
                e.code,
                e.message,
                e.details
        )
    }

    // Any other throwable reports its simple class name, its toString text and a string with the
    // cause and full stack trace.
    return listOf<Any>(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
    )
}
