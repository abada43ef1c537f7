/*
 * Converts the hex characters from start to end of value into an Int via ByteUtil; field is
 * ignored.
 */
package com.norveto.brilelor.business.borre

import com.norveto.brilelor.util.ByteUtil

object HexRangeParser {
    fun hexRangeToTen(value: String, start: Int, end: Int, field: String): Int =
        ByteUtil.hexToTen(value.substring(start, end))
}
