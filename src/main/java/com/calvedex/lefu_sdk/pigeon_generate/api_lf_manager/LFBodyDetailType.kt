/*
 * Body detail types, each carrying an integer raw code from 0 through 8.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFBodyDetailType(val raw: Int) {
    THIN(0),
    THINMUSCLE(1),
    MUSCULAR(2),
    LACKOFEXERCISE(3),
    STANDARD(4),
    STANDARDMUSCLE(5),
    OBESEFAT(6),
    FATMUSCLE(7),
    MUSCLEFAT(8);
    companion object {
        /**
         * Returns the matching entry, or null for any code outside that range.
         */
        fun ofRaw(raw: Int): LFBodyDetailType? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}
