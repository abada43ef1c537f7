/*
 * Top-level shortcut to the same singleton that getInstance() returns.
 */
package plugin

val plugin: WearPlugin = WearPlugin.getInstance()
