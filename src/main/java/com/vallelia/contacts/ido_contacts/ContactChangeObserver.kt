/*
 * Forwards content-change notifications to a Flutter event sink, sending only the selfChange flag,
 * on the thread of the given handler.
 */
package com.vallelia.contacts.ido_contacts

import android.database.ContentObserver
import android.os.Handler
import io.flutter.plugin.common.EventChannel

class ContactChangeObserver(handler: Handler?, sink: EventChannel.EventSink) : ContentObserver(handler) {

    private val _sink: EventChannel.EventSink = sink


    override fun onChange(selfChange: Boolean) {
        _sink.success(selfChange)
    }

}
