/*
 * Lifecycle states with fixed integer codes; ofRaw maps a code back to its state and returns null
 * when no state matches.
 */
package com.example.device_camera.pigeon_generate.api_camera

/** 生命周期 */
enum class ApiAppStateType(val raw: Int) {
  RESUMED(0),
  INACTIVE(1),
  PAUSED(2),
  DETACHED(3);
  companion object {
    fun ofRaw(raw: Int): ApiAppStateType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
