/*
 * The phone's own records that the app reads, for the start command and the tests: contacts, call log
 * and SMS, each served as the phone's providers serve them (content://com.android.contacts,
 * content://call_log, content://sms) from SQLite tables named by the uri's first path segment (phone_lookup,
 * data, calls, inbox), and its calls:
 *   call <state> [number]          the phone's call state (0 idle, 1 ringing, 2 off-hook), with the caller's number
 *   row <content uri> <JSON object>    a row added (the uri's observers are told; for contacts, those of all contacts), e.g.
 *     row content://com.android.contacts/phone_lookup {"number": "10086", "display_name": "Mia"}
 *     row content://com.android.contacts/data/phones {"data1": "10086", "display_name": "Mia"}   (a contact's number)
 *     row content://call_log/calls {"number": "10086", "type": 3, "new": 1}
 *     row content://sms/inbox {"address": "10086", "body": "Hi", "read": 0, "type": 1, "date": 1, "person": 0}
 *   sent <result code>             the phone's SMS service reports the last text it was given sent (-1) or failed
 */
package com.example.fitapp

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PhoneRecords : ContentProvider() {
    /** The columns the app reads; values are kept as text. */
    private val db = SQLiteDatabase.create(null).also { db ->
        open.add(db)
        mapOf("phone_lookup" to "number, display_name", "data" to "data1, display_name", "calls" to "number, type, new", "inbox" to "address, person, body, read, type, date")
            .forEach { (table, columns) -> db.execSQL("create table $table (_id integer primary key, $columns)") }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val table = uri.pathSegments[0]
        // A phone lookup names the number in the uri's last segment.
        return if (table == "phone_lookup") db.query(table, projection, "number=?", arrayOf(uri.lastPathSegment), null, null, null)
        else db.query(table, projection, selection, args, null, null, sort)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[0], null, values)).also {
            context!!.contentResolver.notifyChange(if (uri.authority == ContactsContract.AUTHORITY) ContactsContract.Contacts.CONTENT_URI else uri, null)
        }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        private val open = mutableListOf<SQLiteDatabase>()

        /** The phone's providers, empty (those of an earlier run closed). */
        fun setup() {
            open.onEach { it.close() }.clear()
            listOf(ContactsContract.AUTHORITY, CallLog.AUTHORITY, "sms").forEach { Robolectric.setupContentProvider(PhoneRecords::class.java, it) }
        }

        fun add(uri: String, row: Map<*, *>) = RuntimeEnvironment.getApplication().contentResolver
            .insert(Uri.parse(uri), ContentValues().apply { row.forEach { (key, value) -> put(key as String, value?.toString()) } })

        fun call(state: Int, number: String?) =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setCallState(state, number)

        fun sent(resultCode: Int) = shadowOf(SmsManager.getDefault()).lastSentTextMessageParams.sentIntent
            .send(RuntimeEnvironment.getApplication(), resultCode, null)

        /** The script's call, row and sent lines. */
        fun run(line: String) {
            val words = line.split(Regex("\\s+"), limit = 3)
            when (words[0]) {
                "call" -> call(words[1].toInt(), words.getOrNull(2))
                "sent" -> sent(words[1].toInt())
                else -> add(words[1], Dart.parse(words[2]) as Map<*, *>)
            }
        }
    }
}
