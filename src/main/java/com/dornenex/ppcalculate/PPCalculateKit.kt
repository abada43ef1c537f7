/*
 * The body-fat calculation SDK's entry point: keeps the application context.
 */
package com.dornenex.ppcalculate

import android.content.Context

object PPCalculateKit {
    var context: Context? = null
        private set

    fun initSdk(context: Context) {
        this.context = context.applicationContext
    }
}
