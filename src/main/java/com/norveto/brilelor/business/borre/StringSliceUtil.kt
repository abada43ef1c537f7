/*
 * Returns value.substring(start, end); fieldName and field are unused labels.
 */
package com.norveto.brilelor.business.borre

internal object StringSliceUtil {
    fun substringChecked(value: String, fieldName: String, start: Int, end: Int, field: String): String =
        value.substring(start, end)
}
