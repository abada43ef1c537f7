/*
 * Maps integer codes 0 to 13 to peripheral types.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFDevicePeripheralType(val raw: Int) {
  APPLE(0),
  BANANA(1),
  COCONUT(2),
  DURIAN(3),
  EGG(4),
  FISH(5),
  GRAPES(6),
  HAMBURGER(7),
  TORRE(8),
  ICE(9),
  JAMBUL(10),
  KIWIFRUIT(11),
  BORRE(12),
  DORRE(13);
  /**
   * Returns the entry whose raw matches, or null for unlisted codes such as 14.
   */
  companion object { fun ofRaw(raw: Int): LFDevicePeripheralType? = values().firstOrNull { it.raw == raw } }
}
