/*
 * The error a PwBluetoothHost implementation throws or reports to send Dart a chosen code, message
 * and details; wrapError turns it into the three-element error reply.
 */
package com.calvedex.pigeon.api_bluetooth

class PushManager(
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
