/* Runs work on the main thread. */
package image.transform

import android.os.Handler
import android.os.Looper

object TaskRunner {
    @JvmStatic
    fun post(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
