package com.vallelia.contacts.ido_contacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val channel = "ido_contacts"
    private val events = "ido_contacts_event"

    /** The phone's contacts provider: phone rows of (name, number). */
    class PhoneRows : ContentProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                listOf("Ann" to "123", "Ann" to "123", "Ann" to "789", null to "555", "Bob" to "456").forEach { (name, number) ->
                    addRow(projection!!.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) number else name })
                }
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun dart(): Dart {
        Robolectric.setupContentProvider(PhoneRows::class.java, ContactsContract.AUTHORITY)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return Dart()
    }

    @Test
    fun getContactsAnswersThePhonesContactsOnceEachWithThePermission() {
        val dart = dart()
        assertEquals("[]", dart.invoke(channel, "getContacts", null).value)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertEquals("""[{"name":"Ann","number":"123"},{"name":"Ann","number":"789"},{"name":"Bob","number":"456"}]""",
            dart.invoke(channel, "getContacts", null).value)
        assertEquals("Android", dart.invoke(channel, "getPlatformVersion", null).value)
        assertEquals("notImplemented", dart.invoke(channel, "deleteContacts", null).kind)
    }

    @Test
    fun contactChangesReachDartWhileItListens() {
        val dart = dart()
        dart.invoke(events, "listen", null)
        app.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
        Dart.waitFor(0) { true }
        assertEquals(listOf("false"), dart.sentOn(events).map { it.value.toString() })
        dart.invoke(events, "cancel", null)
        app.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
        Dart.waitFor(0) { true }
        assertEquals(1, dart.sentOn(events).size)
    }
}
