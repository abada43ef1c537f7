/*
 * Maps raw codes 0 to 6 to log archive and export states, with ofRaw returning null when no code
 * matches.
 */
package com.calvedex.pigeon.api_bluetooth

enum class ExportLogState (val raw: Int) {
  ONINVALID(0),
  ONARCHIVELOGPROCESS(1),
  ONARCHIVELOGSUCCESS(2),
  ONARCHIVELOGFAILED(3),
  ONEXPORTLOGPROCESS(4),
  ONEXPORTLOGSUCCESS(5),
  ONEXPORTLOGFAILED(6);

  companion object {
    fun ofRaw(raw: Int): ExportLogState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
