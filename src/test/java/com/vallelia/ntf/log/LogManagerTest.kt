/*
 * Checks that LogManager drops a line while no printer is set and passes each later line to the
 * printer set last, including one built by NotificationLogUtils.appendAndLog.
 */
package com.vallelia.ntf.log

import com.vallelia.ntf.notification.NotificationLogUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class LogManagerTest {
    @Test
    fun linesGoToThePrinterSetLast() {
        val manager = LogManager.getInstance()
        manager.setPrinter(null)
        manager.log("dropped")
        val lines = mutableListOf<String?>()
        manager.setPrinter(object : LogBack {
            override fun printLog(log: String?) { lines.add(log) }
        })
        manager.log("a")
        // The builder's "count " followed by 3 reaches the printer as "count 3".
        NotificationLogUtils.appendAndLog(StringBuilder("count "), 3, manager)
        assertEquals(listOf("a", "count 3"), lines)
    }
}
