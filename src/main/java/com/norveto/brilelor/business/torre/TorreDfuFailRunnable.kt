/*
 * Runnable that reports a DFU failure with code "-1" to dfuListener when one is set.
 */
package com.norveto.brilelor.business.torre

internal class TorreDfuFailRunnable(private val device: TorreDelegate) : Runnable {

    override fun run() {
        if (device.dfuListener != null) {
            device.dfuListener!!.onDfuFail("-1")
        }
    }
}
