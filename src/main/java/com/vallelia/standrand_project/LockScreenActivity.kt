/*
 * Shown over the lock screen while a sport runs: it shows the sport data that Dart sends through
 * IdoSportPlugin and closes when the sport ends (the local "sport_end" broadcast).
 */
package com.vallelia.standrand_project

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.fitapp.R

class LockScreenActivity : Activity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity,
            // such as the application or a service.
            context.startActivity(Intent(context, LockScreenActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * Any broadcast this receiver gets closes the screen; onCreate registers it only for the
     * "sport_end" action.
     */
    private val sportEndReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this activity appear on top of the lock screen instead of behind it.
        setShowWhenLocked(true)
        setContentView(R.layout.activity_lock_screen)
        val dataView = findViewById<TextView>(R.id.sport_data)
        // One lambda serves both the first and the later data: it shows the map's toString and
        // posts the update to the UI thread, so a caller on any thread can use it.
        val show: (Map<String, Any>) -> Unit = { data -> runOnUiThread { dataView?.text = data.toString() } }
        IdoSportPlugin.getInstance().onFirstDataListener = show
        IdoSportPlugin.getInstance().onDataListener = show
        LocalBroadcastManager.getInstance(this).registerReceiver(sportEndReceiver, IntentFilter("sport_end"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sportEndReceiver)
        // Clearing both listeners stops the plugin from calling a lambda that holds this destroyed
        // activity's view.
        IdoSportPlugin.getInstance().onFirstDataListener = null
        IdoSportPlugin.getInstance().onDataListener = null
        super.onDestroy()
    }
}
