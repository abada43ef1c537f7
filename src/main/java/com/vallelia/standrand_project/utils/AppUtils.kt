/*
 * App helpers for Dart's requests: settings pages (location, start-up, battery, power saving),
 * installed-app checks, app information, file sharing and the Amazon Alexa app. A settings page that
 * the phone lacks falls back to the app's own details page.
 */
package com.vallelia.standrand_project.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File

object AppUtils {
    private const val ALEXA_PACKAGE = "com.amazon.dee.app"

    @JvmStatic
    fun openGpsSettings(activity: Activity) {
        startSettings(activity, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /** Name, package and version of the app named by "packageName" (this app by default); null if absent. */
    @JvmStatic
    fun getAppInfo(context: Context, arguments: Map<String, Any>?): Any? {
        val packageName = arguments?.get("packageName") as? String ?: context.packageName
        return try {
            val pm = context.packageManager
            val info = pm.getPackageInfo(packageName, 0)
            mapOf(
                "packageName" to packageName,
                "appName" to info.applicationInfo?.loadLabel(pm)?.toString(),
                "versionName" to info.versionName,
                "versionCode" to info.longVersionCode
            )
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Offers the file at "path" to other apps, typed by "mimeType", under the chooser title "title". */
    @JvmStatic
    fun shareFile(activity: Activity, arguments: Map<String?, Any?>?) {
        val path = arguments?.get("path") as? String ?: return
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))
        val send = Intent(Intent.ACTION_SEND)
            .setType(arguments["mimeType"] as? String ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, arguments["title"] as? String))
    }

    @JvmStatic
    fun setAutoLaunch(activity: Activity) {
        startSettings(activity, appDetails(activity))
    }

    @JvmStatic
    fun associate(activity: Activity) {
        startSettings(activity, appDetails(activity))
    }

    @JvmStatic
    fun setBackgroundBehavior(activity: Activity) {
        startSettings(activity, Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
    }

    @JvmStatic
    fun goSettingPSM(activity: Activity) {
        startSettings(activity, Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
    }

    @JvmStatic
    fun setPower(activity: Activity) {
        startSettings(activity, Intent(Intent.ACTION_POWER_USAGE_SUMMARY))
    }

    /** Opens the Amazon Alexa app, or its store page when it is not installed. */
    @JvmStatic
    fun openAmazon(activity: Activity) {
        val launch = activity.packageManager.getLaunchIntentForPackage(ALEXA_PACKAGE)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$ALEXA_PACKAGE"))
        startSettings(activity, launch)
    }

    internal fun startSettings(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(appDetails(activity))
        }
    }

    private fun appDetails(activity: Activity) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
}
