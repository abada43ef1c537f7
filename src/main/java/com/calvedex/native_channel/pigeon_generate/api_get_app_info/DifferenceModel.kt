/*
 * Per-product differences in how apps are numbered: with useMissedCall485 true, "miss_call" always
 * gets number 485.
 */
package com.calvedex.native_channel.pigeon_generate.api_get_app_info

data class DifferenceModel(val useMissedCall485: Boolean? = null)
