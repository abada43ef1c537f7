/*
 * Runs a block on the main thread: at once when already there, else posted (CommonUtils.runOnMainThread).
 */
package com.calvedex.lefu.lefu_sdk.utils

import com.vallelia.fatscale.common.CommonUtils

object ThreadUtils {
    fun runOnUiThread(block: () -> Unit) = CommonUtils.runOnMainThread(block)
}
