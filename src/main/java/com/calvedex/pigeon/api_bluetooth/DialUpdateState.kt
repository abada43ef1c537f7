/*
 * Maps raw codes 0 to 6 to dial update states, and ofRaw returns null for any unmatched code.
 */
package com.calvedex.pigeon.api_bluetooth

enum class DialUpdateState (val raw: Int) {
  ONINVALID(0),
  ONPROCESS(1),
  ONSUCCESS(2),
  ONFAILED(3),
  ONINSTALLING(4),
  ONINSTALLSUCCESS(5),
  ONINSTALLFAILED(6);

  companion object {
    fun ofRaw(raw: Int): DialUpdateState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
