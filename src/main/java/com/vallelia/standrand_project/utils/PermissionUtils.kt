/* Battery-optimisation and overlay permissions: their state, and the settings pages that grant them. */
package com.vallelia.standrand_project.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

object PermissionUtils {
    @JvmStatic
    fun isIgnoringBattery(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // True when the system exempts this app from battery optimisation.
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    @JvmStatic
    fun requestIgnoreBattery(activity: Activity) {
        // Going through AppUtils.startSettings means that a phone without this request dialog
        // opens the app's details page instead; the package URI names this app.
        AppUtils.startSettings(activity, Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            Uri.parse("package:" + activity.packageName)))
    }

    @JvmStatic
    fun isOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun requestOverlayPermission(activity: Activity) {
        // Opens this app's overlay settings, with the same fallback to its details page when that
        // screen is missing.
        AppUtils.startSettings(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + activity.packageName)))
    }
}
