/*
 * The error whose code, message and details ResultWrap's wrapError sends to Dart as they are.
 */
package com.calvedex.pigeon.ido_archive

class PigeonError(
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
