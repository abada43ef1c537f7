/*
 * Hex helpers of the scale protocol: frames travel as upper-case hex text, multi-byte numbers
 * little-endian, texts as their bytes in hex padded with zeros, and long payloads are cut into
 * pieces that fit the link's MTU.
 */
package com.norveto.brilelor.util

object ByteUtil {

    /** Upper-case hex of a number, left-padded to an even count of digits (at least 2). */
    fun decimal2Hex(value: Int): String = even(Integer.toHexString(value).uppercase())

    fun decimal2Hex(value: Long): String = even(java.lang.Long.toHexString(value).uppercase())

    private fun even(hex: String) = if (hex.length % 2 == 0) hex else "0$hex"

    /** Reverses the byte order: "A1B2C3" gives "C3B2A1". */
    fun hexToLittleEndianMode(hex: String): String =
        (hex.length / 2 - 1 downTo 0).joinToString("") { hex.substring(it * 2, it * 2 + 2) }

    fun autoLeftPadZero(text: String, length: Int): String = text.padStart(length, '0')

    fun autoPadZero(text: String, length: Int): String = text.padEnd(length, '0')

    fun hexToTen(hex: String?): Int = if (hex.isNullOrEmpty()) 0 else java.lang.Long.parseLong(hex, 16).toInt()

    fun hexToTenL(hex: String?): Long = if (hex.isNullOrEmpty()) 0L else java.lang.Long.parseLong(hex, 16)

    fun byteToString(bytes: ByteArray?): String =
        bytes?.joinToString("") { String.format("%02X", it.toInt() and 0xFF) } ?: ""

    fun stringToBytes(hex: String?): ByteArray =
        if (hex == null) ByteArray(0) else ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    fun hexToByte(hex: String?): ByteArray = stringToBytes(hex)

    /** The text the hex bytes spell, with trailing zero bytes dropped. */
    fun hexStringToString(hex: String?): String? {
        if (hex == null) return null
        return String(stringToBytes(hex), Charsets.UTF_8).trimEnd('\u0000')
    }

    fun stringToHexString(text: String?): String = byteToString(text?.toByteArray(Charsets.UTF_8))

    /** The bytes followed by the XOR of them all. */
    fun getXor(bytes: ByteArray): ByteArray = bytes + getXorValue(bytes)

    fun getXorValue(bytes: ByteArray): Byte = bytes.fold(0) { acc, b -> acc xor (b.toInt() and 0xFF) }.toByte()

    /** Whether hex2 is the XOR of the bytes of hex. */
    fun isXorValue(hex: String, hex2: String): Boolean =
        String.format("%02X", getXorValue(stringToBytes(hex)).toInt() and 0xFF).equals(hex2, true)

    /** Hex of a number in exactly length digits (left-padded, high digits cut). */
    fun longToHexAndSpecLen(value: Long, length: Int): String {
        val hex = autoLeftPadZero(java.lang.Long.toHexString(value).uppercase(), length)
        return hex.substring(hex.length - length)
    }

    /** Cuts a hex payload into pieces of at most mtu - 3 bytes (the ATT header). */
    fun subAccordToMTU(hex: String, mtu: Int): List<String> {
        val size = maxOf(mtu - 3, 1) * 2
        return (hex.indices step size).map { hex.substring(it, minOf(it + size, hex.length)) }
    }

    /** Hex of a bit string: "00000101" gives "05". */
    fun binaryToHex(binary: String): String = even(Integer.toHexString(Integer.parseInt(binary.trim().replace(' ', '0'), 2)).uppercase())
}
