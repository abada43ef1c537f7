/*
 * Date text of the scale SDK ("yyyy-MM-dd HH:mm:ss", local time): history clocks are formatted
 * with formatDatetime and read back with stringToLong.
 */
package com.norveto.brilelor.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun formatDatetime(date: Date): String = SimpleDateFormat(PATTERN, Locale.US).format(date)

    /** Milliseconds of a formatted date; 0 for text that is not one. */
    fun stringToLong(text: String): Long =
        try { SimpleDateFormat(PATTERN, Locale.US).parse(text)?.time ?: 0L } catch (e: Exception) { 0L }
}
