/*
 * Bridges a generated host-side reader API to the SFReaderManager singleton and sends its events
 * back through the delegate. The host initializes the SDK once, then starts a serial or asset
 * flash-log read. Progress and completion go back through the delegate. Each read installs its own
 * callback on the shared singleton before issuing its request, so the most recently started read
 * receives all later events. Diagnostic text is also routed through the delegate rather than a
 * local logger.
 */
package com.calvedex.lordanix_reader_sdk.pigeon_imp

import android.app.Application
import com.calvedex.lordanix_reader_sdk.pigeon_generate.api_lordanix_reader.ReaderManagerApi
import com.calvedex.lordanix_reader_sdk.pigeon_generate.api_lordanix_reader.ReaderManagerDelegateApi
import com.lordanix.siflireadersdk.error.SFError
import com.lordanix.siflireadersdk.reader.SFReaderManager
import com.lordanix.siflireadersdk.reader.SFReaderManagerCallback
import com.lordanix.siflireadersdk.result.SFReaderResult

class ReaderManagerApiImp(private val context: Application, private val delegate: ReaderManagerDelegateApi): ReaderManagerApi {
    /**
     * Fire-and-forget: the delegate's reply is ignored.
     */
    private fun printLog(log: String) {
        delegate.printLog(log) {  }
    }

    private val readSerialFlashLogCallback = object : SFReaderManagerCallback {
        override fun onComplete(p0: Boolean, p1: SFReaderResult?, p2: SFError?) {
            printLog("readSerialFlashLog -> onComplete, p0 = $p0, p2 = $p2")
            // Only the success flag crosses the bridge; the result p1 is dropped, and the error p2
            // appears only in the log line.
            delegate.readFlashLogDidComplete(p0) {
                printLog("readSerialFlashLog -> onComplete reply")
            }
        }

        override fun onManagerStatusChanged(p0: Int) {
            printLog("readSerialFlashLog -> onManagerStatusChanged: $p0")
        }

        override fun onProgress(p0: Long, p1: Long) {
            printLog("readSerialFlashLog -> onProgress: $p0, $p1")
            // Converts byte counts to a 0–1 fraction, e.g. 512 of 2048 gives 0.25; a zero total
            // reports 0.0 instead of dividing by zero, which would give NaN or Infinity.
            val progress = if (p1 == 0L) 0.0 else p0 / (p1 * 1.0)
            delegate.readFlashLogProgress(progress) {
                printLog("readSerialFlashLog -> onProgress reply")
            }
        }
    }

    private val readAssetFlashLogCallback = object : SFReaderManagerCallback {
        override fun onComplete(p0: Boolean, p1: SFReaderResult?, p2: SFError?) {
            printLog("readAssetFlashLog -> onComplete, p0 = $p0, p2 = $p2")
            delegate.readAssetFlashLogDidComplete(p0) {
                printLog("readAssetFlashLog -> onComplete reply")
            }
        }

        override fun onManagerStatusChanged(p0: Int) {
            printLog("readAssetFlashLog -> onManagerStatusChanged: $p0")

        }

        override fun onProgress(p0: Long, p1: Long) {
            printLog("readAssetFlashLog -> onProgress: $p0, $p1")
            val progress = if (p1 == 0L) 0.0 else p0 / (p1 * 1.0)
            delegate.readAssetLogProgress(progress) {
                printLog("readAssetFlashLog -> onProgress reply")
            }
        }

    }

    override fun initSDK(isDebug: Boolean) {
        printLog("init")
        SFReaderManager.getInstance().init(context)
    }

    override fun getDocumentPath(callback: (Result<String?>) -> Unit) {
        // Returns the parent of filesDir, the app's private data root, not filesDir itself; a null
        // parent is still reported as success with null.
        val path = context.filesDir?.parent
        callback(Result.success(path))
    }

    override fun readFlashLog(filePath: String, uniqueID: String) {
        // The callback is set before the request so early progress events reach it, and it
        // replaces any callback from an earlier read.
        SFReaderManager.getInstance().setManagerCallback(readSerialFlashLogCallback)
        SFReaderManager.getInstance().readLogRequest(filePath, uniqueID)
    }

    override fun readAssetFlashLog(filePath: String, uniqueID: String) {
        SFReaderManager.getInstance().setManagerCallback(readAssetFlashLogCallback)
        SFReaderManager.getInstance().readAssetRequest(filePath, uniqueID)
    }

}
