/*
 * Tests AnrReporter against the Facebook SDK's instrument report folder: reports are saved there
 * as the SDK's detector saves them, and the batches handed on are read from ReportStorage.uploads
 * as key and batch pairs. Each test starts from an initialized SDK, no uploads and an empty
 * folder. Valid reports must go up in one batch and be deleted, with an invalid file left behind.
 * Six reports give a batch of five, and all six are deleted. Nothing goes up, and nothing is
 * deleted, when only an invalid report is stored or when LDU processing is set.
 */
package report.anr

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import report.ReportStorage
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AnrReporterTest {
    private lateinit var dir: File

    @Before
    fun initSdk() {
        FacebookSdk.setApplicationId("123")
        FacebookSdk.setClientToken("ct")
        // Facebook's servers are not called: Graph is pointed at a closed port of this machine.
        FacebookSdk.setFacebookDomain("facebook.com@127.0.0.1:9")
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        // The last test sets LDU on the SDK's static state; clearing it here keeps that setting
        // out of the tests that follow.
        FacebookSdk.setDataProcessingOptions(null)
        ReportStorage.uploads.clear()
        // Emptying the folder makes each test count only its own files.
        dir = InstrumentUtility.getInstrumentReportDir()!!
        dir.listFiles()?.forEach { it.delete() }
    }

    /** Stores n ANR reports as the SDK's detector does, each under its own file name. */
    private fun store(n: Int) = repeat(n) { i ->
        InstrumentData.Builder.build("Input dispatching timed out", "at Main.run(Main.java:$i)").save()
        // The timestamped name is the only match, because earlier saves were already renamed; for
        // example, store(2) leaves anr_log_10.json holding Main.java:0 and anr_log_11.json holding
        // Main.java:1.
        dir.listFiles()!!.single { it.name.matches(Regex("anr_log_\\d{6,}\\.json")) }.renameTo(File(dir, "anr_log_${10 + i}.json"))
    }

    /**
     * Its single digit keeps it out of the pattern that store() matches, and "{}" holds no report
     * fields.
     */
    private fun invalid() = File(dir, "anr_log_1.json").apply { writeText("{}") }

    @Test
    fun enablingSendsTheValidStoredReportsAndDeletesThemOnSuccess() {
        store(2)
        invalid()
        AnrReporter.enable()
        val (key, batch) = ReportStorage.uploads.single()
        assertEquals("anr_reports", key)
        assertEquals(2, batch.length())
        assertEquals("at Main.run(Main.java:0)", JSONObject(batch.getString(0)).getString("callstack"))
        // Only the invalid file is left.
        assertEquals(listOf("anr_log_1.json"), dir.list()!!.toList())
    }

    @Test
    fun atMostFiveGoUpButAllAreDeleted() {
        store(6)
        AnrReporter.sendAnrReports()
        // Six are stored, five are sent.
        assertEquals(5, ReportStorage.uploads.single().second.length())
        assertEquals(0, dir.list()!!.size)
    }

    @Test
    fun aRefusedUploadOrRestrictedDataProcessingKeepsTheReports() {
        invalid()
        AnrReporter.sendAnrReports()
        assertEquals(0, ReportStorage.uploads.size)
        assertEquals(1, dir.list()!!.size)

        store(1)
        // LDU restricts data processing; the valid report stored just before must then stay
        // unsent.
        FacebookSdk.setDataProcessingOptions(arrayOf("LDU"))
        AnrReporter.sendAnrReports()
        assertEquals(0, ReportStorage.uploads.size)
        assertEquals(2, dir.list()!!.size)
    }
}
