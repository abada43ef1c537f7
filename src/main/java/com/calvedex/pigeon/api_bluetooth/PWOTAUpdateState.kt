/*
 * Maps raw codes 0 to 4 to OTA update states, and ofRaw scans the values and returns null on no
 * match.
 */
package com.calvedex.pigeon.api_bluetooth

enum class PWOTAUpdateState (val raw: Int) {
  ONINVALID(0),
  ONOTAPROCESS(1),
  ONOTASUCCESS(2),
  ONOTACOMPLETE(3),
  ONOTAFAILED(4);

  companion object {
    fun ofRaw(raw: Int): PWOTAUpdateState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
