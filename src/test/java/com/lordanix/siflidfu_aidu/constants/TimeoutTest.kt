/*
 * Pins Timeout.getEraseTimeout at 257 MiB to the 180 s floor, and at 300 MiB to 210 s.
 */
package com.lordanix.siflidfu_aidu.constants

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeoutTest {
    @Test
    fun eraseTimeoutGrowsWithTheImageAboveItsFloor() {
        assertEquals(180_000L, Timeout.getEraseTimeout(257L shl 20))
        assertEquals(210_000L, Timeout.getEraseTimeout(300L shl 20))
    }
}
