/*
 * The missed-call notice's name in one of the watch's languages.
 */
package ido.watch.call_reminder_plugin

data class AppNameBean(val language: Int, val name: String)
