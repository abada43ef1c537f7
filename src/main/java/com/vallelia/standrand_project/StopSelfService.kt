/*
 * Started by MainActivity. When the user removes the app's task, it stops itself, so nothing of the
 * app keeps running in the background on its account; it is not restarted by the system.
 */
package com.vallelia.standrand_project

import android.app.Service
import android.content.Intent
import android.os.IBinder

class StopSelfService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }
}
