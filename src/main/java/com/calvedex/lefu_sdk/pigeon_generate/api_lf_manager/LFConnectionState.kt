/*
 * Maps connection states to codes 0 to 2.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFConnectionState(val raw: Int) {
  DISCONNECTED(0),
  CONNECTED(1),
  FAILED(2);

  companion object {
    fun ofRaw(raw: Int): LFConnectionState? {
      // Unknown codes return null rather than throwing.
      return values().firstOrNull { it.raw == raw }
    }
  }
}
