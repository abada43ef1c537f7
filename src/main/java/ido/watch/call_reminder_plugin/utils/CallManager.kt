/*
 * Ends the current phone call and returns true only when the platform reports that the call was
 * ended. endCall first checks the granted permissions and stops with false if any required one is
 * missing. On Android P and later it asks TelecomManager to end the call; below P it reaches the
 * hidden telephony interface through reflection. Every failure, including thrown exceptions, comes
 * back as false instead of propagating, so callers only need to check the Boolean.
 */
package ido.watch.call_reminder_plugin.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import ido.watch.call_reminder_plugin.CallReminderPluginHelper

/**
 * 说明:  通话管理功能
 **/
object CallManager {

    /**
     * 检查必要的权限
     */
    private fun checkRequiredPermissions(context: Context): Boolean {
        // The result is true only if CALL_PHONE and READ_PHONE_STATE are granted and, on P and
        // later, MANAGE_OWN_CALLS too; all four checks are logged before returning.
        val hasCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        val hasManageOwnCallsPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.MANAGE_OWN_CALLS) == PackageManager.PERMISSION_GRANTED
        } else {
            true // 在 Android P 以下版本不需要此权限
        }
        val hasAnswerPhoneCallsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
        CallReminderPluginHelper.instance.log("CallManager permission hasCallPhonePermission= $hasCallPhonePermission, hasReadPhoneStatePermission = $hasReadPhoneStatePermission, hasManageOwnCallsPermission = $hasManageOwnCallsPermission, hasAnswerPhoneCallsPermission = $hasAnswerPhoneCallsPermission ")
        return hasCallPhonePermission && hasReadPhoneStatePermission && hasManageOwnCallsPermission
    }

    /**
     * 通过反射结束通话（适用于 Android P 以下版本）
     */
    private fun endCallWithReflection(context: Context): Boolean {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The class is looked up by the manager's runtime class name, so getDeclaredMethod
            // searches that concrete class; isAccessible then lets the non-public method be
            // invoked.
            val classTelephony = Class.forName(telephonyManager.javaClass.name)
            val methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony")
            methodGetITelephony.isAccessible = true
            val telephonyInterface = methodGetITelephony.invoke(telephonyManager)
            // If getITelephony returns null, the !! throws and the catch below turns it into
            // false.
            val telephonyInterfaceClass = Class.forName(telephonyInterface!!.javaClass.name)
            val methodEndCall = telephonyInterfaceClass.getDeclaredMethod("endCall")
            methodEndCall.isAccessible = true
            return methodEndCall.invoke(telephonyInterface) as Boolean
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 结束通话
     */
    @SuppressLint("MissingPermission")
    fun endCall(context: Context): Boolean {
        // 检查通话电话权限
        if (!checkRequiredPermissions(context)) {
            CallReminderPluginHelper.instance.log("CallManager no permission")
            return false
        }
        try {
            // TelecomManager.endCall exists only from API 28 (P), which is why the version split
            // is needed and older devices fall back to reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                return telecomManager.endCall()
            } else {
                return endCallWithReflection(context)
            }
        } catch (e: Exception) {
            return false
        }
    }


}
