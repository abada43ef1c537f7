/*
 * Checks FileValidator's header tests. isPngData needs the whole prefix png starts with, so a
 * 7-byte cut fails. isGifData accepts GIF87a and GIF89a but not GIF88a. The list form of isPngData
 * holds only when every entry passes.
 */
package com.lordanix.ezipaidu

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FileValidatorTest {
    private val png = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 0)

    @Test
    fun pngAndGifHeadersAreRecognised() {
        assertTrue(FileValidator.isPngData(png))
        assertFalse(FileValidator.isPngData(png.copyOf(7)))
        assertFalse(FileValidator.isPngData("GIF89a".toByteArray()))
        assertTrue(FileValidator.isGifData("GIF89a...".toByteArray()))
        assertTrue(FileValidator.isGifData("GIF87a".toByteArray()))
        assertFalse(FileValidator.isGifData("GIF88a".toByteArray()))
        assertTrue(FileValidator.isPngData(arrayListOf(png, png)))
        assertFalse(FileValidator.isPngData(arrayListOf(png, "GIF89a".toByteArray())))
    }
}
