/*
 * The contacts plugin: attached to an engine, it opens the "ido_contacts" and "ido_contacts_event"
 * channels of the shared ContactsPluginHelper, and detached, it closes them.
 */
package com.vallelia.contacts.ido_contacts

import io.flutter.embedding.engine.plugins.FlutterPlugin

class IdoContactsPlugin : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ContactsPluginHelper.instance.initChannel(binding)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ContactsPluginHelper.instance.onDetachedFromEngine(binding)
    }
}
