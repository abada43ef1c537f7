/*
 * Sends stored ANR reports and starts ANR detection. enable() runs its body once per process: it
 * first sends pending reports when j0_2.s() is true, then starts AnrDetector. sendAnrReports loads
 * each stored file through AppInitializer.fromFile, drops invalid ones, sorts the rest with
 * compareWith and uploads at most five in one JSON array. The upload callback receives the whole
 * sorted list and deletes it when the response reports success. Every method returns early when
 * b_2.e is true and passes any Throwable to b_2.c.
 */
package report.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.d1_2
import com.facebook.internal.instrument.crashshield.b_2
import com.facebook.j0_2
import com.facebook.u0_2
import kotlin.jvm.JvmStatic
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import report.AppInitializer
import report.ReportStorage
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReporter {
    private val enabled = AtomicBoolean(false)
    private const val MAX_ANR_REPORT_NUM = 5

    @Synchronized
    @JvmStatic
    fun enable() {
        if (b_2.e(AnrReporter::class.java)) {
            return
        }
        try {
            // getAndSet lets only the first call go on; later calls, even concurrent ones, return
            // here.
            if (enabled.getAndSet(true)) {
                return
            }
            if (j0_2.s()) {
                sendAnrReports()
            }
            AnrDetector.start()
        } catch (t: Throwable) {
            b_2.c(t, AnrReporter::class.java)
        }
    }

    @VisibleForTesting
    @JvmStatic
    fun sendAnrReports() {
        if (b_2.e(AnrReporter::class.java)) {
            return
        }
        try {
            if (d1_2.W()) {
                return
            }
            val reports = ReportStorage.listReportFiles()
                .map { reportFile ->
                    AppInitializer.fromFile(reportFile)
                }.filter { report ->
                    report.isValid()
                }.sortedWith { first, second ->
                    compareReports(first, second)
                }
            // Caps the upload at MAX_ANR_REPORT_NUM: with 8 valid sorted reports, indices 0 to 4
            // are put and the other three are left out of the array.
            val reportsJson = JSONArray()
            (0 until min(
                    reports.size,
                    MAX_ANR_REPORT_NUM
            )).forEach { i ->
                reportsJson.put(reports[i])
            }
            ReportStorage.uploadReports("anr_reports", reportsJson) { response ->
                handleUploadResponse(reports, response)
            }
        } catch (t: Throwable) {
            b_2.c(t, AnrReporter::class.java)
        }
    }

    private fun compareReports(first: AppInitializer, second: AppInitializer): Int {
        if (b_2.e(AnrReporter::class.java)) {
            return 0
        }
        try {
            return first.compareWith(second)
        } catch (t: Throwable) {
            b_2.c(t, AnrReporter::class.java)
        }
        // Reached only after an exception, so the comparator then treats the pair as equal.
        return 0
    }

    private fun handleUploadResponse(
        reports: List<AppInitializer>,
        response: u0_2
    ) {
        if (b_2.e(AnrReporter::class.java)) {
            return
        }
        try {
            // A JSONException from getBoolean, such as a missing or non-boolean success key, is
            // swallowed, and every report stays on disk.
            try {
                // delete the uploaded reports only when the server confirmed success
                if (response.g() == null && response.k()?.getBoolean("success") == true) {
                    reports.forEach { it.delete() }
                }
            } catch (e: JSONException) {
            }
        } catch (t: Throwable) {
            b_2.c(t, AnrReporter::class.java)
        }
    }
}
