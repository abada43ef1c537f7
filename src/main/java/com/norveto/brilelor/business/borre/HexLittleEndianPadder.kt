/*
 * Converts value to hex, left-pads it with zeros to length, then reorders it little-endian;
 * scaleName takes no part.
 */
package com.norveto.brilelor.business.borre

import com.norveto.brilelor.util.ByteUtil

internal object HexLittleEndianPadder {
    fun toPaddedLittleEndianHex(value: Int, length: Int, scaleName: String): String {
        return ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(value),
                length,
            ),
        )
    }
}
