/*
 * An error an API implementation reports with its own code; wrapError sends it to Dart as
 * [code, message, details].
 */
package com.example.device_camera.pigeon_generate.api_camera

class PigeonError(
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
