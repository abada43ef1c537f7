/*
 * Maps codes 0 to 3 to connection types; other codes give null from ofRaw.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFDeviceConnectType(val raw: Int) {
  UNKNOWN(0),
  BLEADV(1),
  BLECONNECT(2),
  LTE(3);
  companion object { fun ofRaw(raw: Int): LFDeviceConnectType? = values().firstOrNull { it.raw == raw } }
}
