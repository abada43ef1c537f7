/*
 * Serves the device's phone contacts to Flutter over a method channel and streams contact-change
 * events over an event channel. initChannel must run first: it stores the application context that
 * getPhone and onListen both need, and it registers this shared instance as the handler for both
 * channels. Listening registers a ContactChangeObserver on the contacts URI, and onCancel
 * unregisters it. onDetachedFromEngine clears the context and the channel handlers.
 */
package com.vallelia.contacts.ido_contacts

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.vallelia.contacts.ido_contacts.bean.ContactBean
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.ArrayList

class ContactsPluginHelper : MethodChannel.MethodCallHandler, EventChannel.StreamHandler {



    private var mMethodChannel: MethodChannel? = null
    private var mEventChannel: EventChannel? = null
    private var eventObserver: ContactChangeObserver?= null
    
    /**
     * applicationContext lives in the companion, so every instance shares the one context set by
     * initChannel.
     */
    companion object{
        val instance = ContactsPluginHelper()


        val phoneUri: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        const val NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        const val NUM: String = ContactsContract.CommonDataKinds.Phone.NUMBER


        val gson = Gson()
        var applicationContext: Context? = null
    }

    /**
     * Returns an empty list when no context is set or READ_CONTACTS is not granted. Otherwise it
     * reads the number and display name of every phone row and skips rows where either is null. It
     * drops repeats with list.contains, so what counts as a duplicate depends on how ContactBean
     * defines equality; a name stored with two numbers yields two entries.
     */
    @SuppressLint("Range", "Recycle")
    fun getPhone():List<ContactBean>{
        applicationContext?.let {
          val list: MutableList<ContactBean> = ArrayList()
          if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
               // The null selection, arguments and sort order mean every phone row is returned, in
               // the provider's default order.
               val cursor = it.contentResolver.query(phoneUri, arrayOf(NUM, NAME),null,null,null)
                cursor?.use { c ->
                    while (c.moveToNext()) {
                        if (c.getString(c.getColumnIndex(NAME)) != null && c.getString(
                                c.getColumnIndex(NUM)
                            ) != null
                        ) {
                            val bean = ContactBean(
                                c.getString(c.getColumnIndex(NAME)),
                                c.getString(c.getColumnIndex(NUM))
                            )
                            if (!list.contains(bean)) {
                                list.add(bean)
                            }

                        }
                    }
                }

            }
            return list
        }
        return emptyList()
    }


    fun initChannel(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = flutterPluginBinding.applicationContext
        mMethodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "ido_contacts")
        mMethodChannel?.setMethodCallHandler(this)

        mEventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "ido_contacts_event")
        mEventChannel?.setStreamHandler(this)
    }

    /**
     * Does nothing when no observer is registered; otherwise it unregisters the observer and
     * forgets it.
     */
    override fun onCancel(arguments: Any?) {
        eventObserver?.let { applicationContext?.contentResolver?.unregisterContentObserver(it) }
        eventObserver = null
    }

    /**
     * After this, getPhone returns an empty list and onListen registers nothing, because both
     * check applicationContext.
     */
    fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        mMethodChannel?.setMethodCallHandler(null)
        mMethodChannel = null
        onCancel(null)
        applicationContext = null
        mEventChannel?.setStreamHandler(null)
    }

    /**
     * Registers nothing when initChannel has not set the context or when the sink is null. The
     * observer watches Contacts.CONTENT_URI and its descendant URIs (true) and delivers changes on
     * the main looper.
     */
    override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
        if (applicationContext != null && sink != null) {
            eventObserver = ContactChangeObserver(Handler(Looper.getMainLooper()), sink)
            applicationContext!!.contentResolver?.registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI,
                true,
                eventObserver!!
            )
        }
    }


    /**
     * getContacts replies with the contact list serialized by Gson into a JSON string;
     * getPlatformVersion replies with the fixed text Android; other methods are not implemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getContacts") {
            result.success(gson.toJson(getPhone()))
        } else if (call.method == "getPlatformVersion") {
            result.success("Android")
        } else {
            result.notImplemented()
        }
    }



}
