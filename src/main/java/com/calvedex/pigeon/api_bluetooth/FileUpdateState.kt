/*
 * Maps raw codes 0 to 3 to file update states, and ofRaw returns null for unknown codes.
 */
package com.calvedex.pigeon.api_bluetooth

enum class FileUpdateState (val raw: Int) {
  ONINVALID(0),
  ONPROCESS(1),
  ONSUCCESS(2),
  ONFAILED(3);

  companion object {
    fun ofRaw(raw: Int): FileUpdateState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
