/*
 * Stand-in for the Facebook SDK's report storage and its upload endpoint (InstrumentUtility and
 * Graph's instruments), under the name the vendored ANR reporter uses. The stored ANR report files
 * are listed by the served SDK; uploadReports stands in for Facebook's server, which can't be had:
 * it takes a batch whose entries are all report objects, keeps it in uploads under its key and
 * answers success, and refuses any other batch with an error.
 */
package report

import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.u0_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object ReportStorage {
    val uploads = mutableListOf<Pair<String, JSONArray>>()

    @JvmStatic
    fun listReportFiles(): Array<File> = InstrumentUtility.listAnrReportFiles()

    @JvmStatic
    fun uploadReports(key: String, reports: JSONArray, callback: (u0_2) -> Unit) {
        val batch = JSONArray(reports.toString())
        val wellFormed = batch.length() > 0 && (0 until batch.length()).all {
            try {
                JSONObject(batch.getString(it)); true
            } catch (e: JSONException) {
                false
            }
        }
        if (!wellFormed) {
            callback(u0_2("(#100) Invalid parameter", null))
            return
        }
        uploads.add(key to batch)
        callback(u0_2(null, JSONObject().put("success", true)))
    }
}
