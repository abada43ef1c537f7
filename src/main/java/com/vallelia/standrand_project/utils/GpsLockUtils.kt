/*
 * The GPS lock is the background-location foreground service that keeps GPS, a wake lock and a
 * Wi-Fi lock while a sport is recorded; stopGpsLock ends it.
 */
package com.vallelia.standrand_project.utils

import android.app.Activity
import android.content.Intent
import com.vallelia.location.amap_android.AMapLocationService

object GpsLockUtils {
    @JvmStatic
    fun stopGpsLock(activity: Activity) {
        activity.stopService(Intent(activity, AMapLocationService::class.java))
    }
}
