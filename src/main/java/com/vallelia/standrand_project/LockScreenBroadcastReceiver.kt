/*
 * Reacts to the screen turning on or off. Each time, it passes the new lock state to SportHelper
 * and then asks it, through a callback, whether a sport session is running. If one is, it starts
 * LockScreenActivity in a new task, or brings it to the front. Unlock broadcasts are received but
 * do nothing.
 */
package com.vallelia.standrand_project

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class LockScreenBroadcastReceiver : BroadcastReceiver() {
    private val TAG = "LockScreen"
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored.
        intent?.run {
            handleCommandIntent(context, intent)
        }
    }

    /**
     * context may be null; it is only checked inside the callbacks, just before the activity is
     * started.
     */
    private fun handleCommandIntent(context: Context?, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON ->{// 亮屏
                Log.i(TAG, "handleCommandIntent: ACTION_SCREEN_ON")
                SportHelper.instance.setOnLockScreen(false)
                SportHelper.instance.checkSportStatus {
                    Log.i(TAG, "handleCommandIntent: ACTION_SCREEN_ON isSport => $it")
                    if (it && context != null) {

                        Intent(context, LockScreenActivity::class.java).apply {
                            setPackage(context.packageName)
                            // NEW_TASK is needed to start an activity from a receiver's context.
                            // REORDER_TO_FRONT brings an existing instance forward instead of
                            // stacking a new one.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            context.startActivity(this)
                        }
                    }
                }
            }
            Intent.ACTION_SCREEN_OFF -> { //锁屏
                Log.i(TAG, "handleCommandIntent: ACTION_SCREEN_OFF")
                // Both branches show the activity while a sport is running; they differ only in
                // the lock flag passed here.
                SportHelper.instance.setOnLockScreen(true)
                SportHelper.instance.checkSportStatus {
                    Log.i(TAG, "handleCommandIntent: ACTION_SCREEN_OFF isSport => $it")
                    if (it && context != null) {

                        Intent(context, LockScreenActivity::class.java).apply {
                            setPackage(context.packageName)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            context.startActivity(this)
                        }
                    }
                }
            }
            // The lock flag is only cleared when the screen turns on, not on unlock.
            Intent.ACTION_USER_PRESENT -> { // 解锁
            }
        }
    }
}
