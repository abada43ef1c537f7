/*
 * The GPS lock is the background-location foreground service that keeps GPS, a wake lock and a
 * Wi-Fi lock while a sport is recorded; stopGpsLock ends its foreground mode. The location plugin
 * keeps the service bound, so stopping it would not end it: the lock is reached through a binding.
 */
package com.vallelia.standrand_project.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.vallelia.location.amap_android.AMapLocationService

object GpsLockUtils {
    @JvmStatic
    fun stopGpsLock(from: Context) {
        val context = from.applicationContext
        context.bindService(Intent(context, AMapLocationService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                (binder as? AMapLocationService.LocalBinder)?.service?.run {
                    // The last foreground request is answered, as the plugin's stopForeground does.
                    if (canStopService(true)) decrementActivityCount()
                    stopForegroundMode()
                }
                context.unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }, Context.BIND_AUTO_CREATE)
    }
}
