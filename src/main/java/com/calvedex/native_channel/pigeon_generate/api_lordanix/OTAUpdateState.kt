/*
 * Gives each OTA update stage a fixed integer code, from INIT as 0 to FAIL as 9.
 */
package com.calvedex.native_channel.pigeon_generate.api_lordanix

enum class OTAUpdateState(val raw: Int) {
    INIT(0),

    NOFILE(1),

    BLESTATECHANGE(2),

    ENTEROTA(3),

    RECONNECTDEVICE(4),

    DIDRECONNECTDEVICE(5),

    STARTING(6),

    UPLOADING(7),

    COMPLETED(8),

    FAIL(9);

    companion object {
        /**
         * Scans every stage and returns null when no stage has the given code.
         */
        fun ofRaw(raw: Int): OTAUpdateState? {
            return values().firstOrNull { it.raw == raw }
        }
    }
}
