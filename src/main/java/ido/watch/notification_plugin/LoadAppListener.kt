/*
 * Callback with one no-argument method, signalled when app loading finishes.
 */
package ido.watch.notification_plugin

interface LoadAppListener {
    fun loadFinish();
}
