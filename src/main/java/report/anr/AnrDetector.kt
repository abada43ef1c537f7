/*
 * Watches the app's process for ANRs and stores a report for each; start() hands on to the served
 * Facebook SDK's detector, which checks the process's error state every half second.
 */
package report.anr

import com.facebook.internal.instrument.anrreport.ANRDetector

object AnrDetector {
    @JvmStatic
    fun start() = ANRDetector.start()
}
