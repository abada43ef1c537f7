/*
 * An error the host API hands to Dart: code, message and details become the three-element reply.
 */
package com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager

class FlutterError(
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
