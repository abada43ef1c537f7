/*
 * Builds the list shapes that replies take: a success is a one-element list, and a failure is a
 * three-element list of code, message and details.
 */
package com.example.device_camera.pigeon_generate.api_camera

import android.util.Log
import com.calvedex.pigeon.ido_archive.PigeonError

private fun wrapResult(result: Any?) : List<Any?>
{
    return listOf(result)
}
internal fun wrapError(exception: Throwable) : List<Any?>
{
    return when (exception)
    { is PigeonError -> { listOf(exception.code, exception.message, exception.details) }
        else -> { listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)) }
    }
}
