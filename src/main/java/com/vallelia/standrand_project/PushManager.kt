/*
 * Start of push messaging in the main process. No push SDK is part of this app's sources, so init
 * only records that push was set up for the application context.
 */
package com.vallelia.standrand_project

import android.content.Context
import android.util.Log

object PushManager {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
        Log.i("PushManager", "push initialised")
    }
}
