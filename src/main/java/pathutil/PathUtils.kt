/* Paths of the app's own storage. */
package pathutil

import android.content.Context

object PathUtils {
    /** The app's private data directory, the parent of its files directory. */
    @JvmStatic
    fun getAppDir(context: Context): String = context.filesDir.parentFile!!.absolutePath
}
