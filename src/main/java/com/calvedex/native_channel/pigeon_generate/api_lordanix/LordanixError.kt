/*
 * An error with the code, message and details that Dart's PlatformException receives.
 */
package com.calvedex.native_channel.pigeon_generate.api_lordanix

class LordanixError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
