/*
 * Builds the Android permission lists for SMS and phone features and checks whether a context
 * holds every permission in a given list; looks up a number's contact and counts new missed calls.
 */
package ido.watch.call_reminder_plugin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract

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

fun checkPermission(context: Context, permissions: Array<String>): Boolean = hasPermission(context, permissions.toList())

/**
 * 通讯录中号码对应的联系人名称，没有则为 ""
 */
fun getContactNameFromPhoneBook(context: Context, phone: String): String {
    val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone))
    return context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: ""
}

/**
 * 通话记录中新的未接来电数量
 */
fun getMissCallCountNew(context: Context): Int {
    return context.contentResolver.query(
        CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls._ID), "${CallLog.Calls.TYPE}=? and ${CallLog.Calls.NEW}=?",
        arrayOf(CallLog.Calls.MISSED_TYPE.toString(), "1"), null
    )?.use { it.count } ?: 0
}
