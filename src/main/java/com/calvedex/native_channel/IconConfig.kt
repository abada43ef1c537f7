/*
 * Declares a file-private constant flag for using the specific icons.
 */
package com.calvedex.native_channel

private  const val  useTencentIcon: Boolean = true
