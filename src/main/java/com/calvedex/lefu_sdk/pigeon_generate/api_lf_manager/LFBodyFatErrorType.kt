/*
 * Why a body-fat calculation was refused: which input is out of range.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

enum class LFBodyFatErrorType(val raw: Int) {
  NONE(0),
  AGE(1),
  HEIGHT(2),
  WEIGHT(3),
  SEX(4),
  PEOPLETYPE(5),
  IMPEDANCETWOLEGS(6),
  IMPEDANCETWOARMS(7),
  IMPEDANCELEFTBODY(8),
  IMPEDANCERIGHTARM(9),
  IMPEDANCELEFTARM(10),
  IMPEDANCELEFTLEG(11),
  IMPEDANCERIGHTLEG(12),
  IMPEDANCETRUNK(13);

  companion object {
    fun ofRaw(raw: Int): LFBodyFatErrorType? = values().firstOrNull { it.raw == raw }
  }
}
