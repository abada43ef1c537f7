/*
 * Builds the Android permission lists for SMS and phone features and checks whether a context
 * holds every permission in a given list.
 */
package ido.watch.call_reminder_plugin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * 获取短信权限
 */
fun getOnlySmsPermission(): List<String> {
    return listOf(
        Manifest.permission.READ_SMS
    )
}

/**
 * 获取电话权限
 */
fun getPhonePermission(): List<String> {
    return listOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.ANSWER_PHONE_CALLS
    )
}

/**
 * Returns false at the first permission not granted, and true for an empty list; with READ_SMS
 * denied, getOnlySmsPermission() gives false.
 */
fun hasPermission(context: Context, permissionList: List<String>): Boolean {
    if (permissionList.isEmpty()) {
        return true
    }
    permissionList.forEach {
        if (context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}
