/*
 * Maps integer codes to Bluetooth states through each entry's raw field.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFBluetoothState(val raw: Int) {
    UNKNOWN(0),
    RESETTING(1),
    UNSUPPORTED(2),
    UNAUTHORIZED(3),
    POWEREDOFF(4),
    POWEREDON(5);
    companion object {
        /**
         * This is a linear scan, so an unmatched code such as 6 returns null.
         */
        fun ofRaw(raw: Int): LFBluetoothState? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}
