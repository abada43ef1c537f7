/*
 * Writes a text string to a new, timestamped file on an IO coroutine and reports the file's path
 * on the main thread. createFileAndWrite names the file, prepares the folder, then hands the bytes
 * to writeBytes; the shared job field holds the running coroutine until it ends.
 */
package com.norveto.brilelor.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileUtilsKotlin {

    var job: Job? = null

    /**
     * 创建文件，并写入到文件里面
     */
    fun createFileAndWrite(
        filePath: String,
        deviceName: String,
        address: String,
        content: String,
        callback: FileUtilCallBack?
    ) {
        job = CoroutineScope(Dispatchers.IO).launch {
            // The name has one-second resolution, so two calls in the same second with the same
            // device and address target the same file, which is then deleted and recreated.
            val currentDateTime = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
            val fileName = "${deviceName}_${address}_${currentDateTime}.txt"
            val folder = File(filePath)
            if (folder.exists()) {
                // File.delete removes a directory only when it is empty; mkdirs then creates it,
                // or leaves an existing one as it is.
                folder.delete()
            }
            folder.mkdirs()
            val file = File("$filePath${File.separator}$fileName")
            if (file.exists()) {
                file.delete()
            }
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The bytes use the platform default charset.
            val bytes = content.toByteArray(Charset.defaultCharset())
            val written = writeBytes(file.path, bytes)


            // The callback runs on the main dispatcher; a null callback is skipped, and a failed
            // write reports null, as when no log folder is set.
            withContext(Dispatchers.Main) {
                callback?.callBack(if (written) file.path else null)
            }
            if (job === coroutineContext[Job]) {
                job?.cancel()
                job = null
            }
        }
    }

    /**
     * Overwrites filePath with data and returns true, or prints the exception and returns false.
     */
    fun writeBytes(filePath: String?, data: ByteArray?): Boolean {
        try {
            FileOutputStream(filePath).use { fos ->
                fos.write(data)
            }
            return true
        } catch (ex: Exception) {
            println(ex.toString())
        }

        return false
    }
}
