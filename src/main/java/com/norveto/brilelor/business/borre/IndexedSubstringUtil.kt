/*
 * Returns source.substring(start, end); rawValue, rawField and sourceField take no part in the
 * result.
 */
package com.norveto.brilelor.business.borre

internal object IndexedSubstringUtil {
    fun substringFromSource(
        rawValue: String,
        rawField: String,
        source: String,
        start: Int,
        end: Int,
        sourceField: String,
    ): String = source.substring(start, end)
}
