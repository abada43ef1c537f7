/*
 * Flash modes, each keyed by an integer code.
 */
package com.example.device_camera.camera

enum class FLashMode(private val mode: Int) {
    AUTO_MODE(0),
    ON_MODE(1),
    OFF_MODE(2);

    /**
     * A code with no match, such as 5, gives AUTO_MODE.
     */
    fun getMode(i: Int): FLashMode {
        return FLashMode.values().find { it.mode == i } ?: AUTO_MODE
    }
}
