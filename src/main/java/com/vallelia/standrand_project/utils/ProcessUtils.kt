/* Process helpers. */
package com.vallelia.standrand_project.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process

object ProcessUtils {
    /** The name of the process this code runs in. */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
            ?: Application.getProcessName()
    }
}
