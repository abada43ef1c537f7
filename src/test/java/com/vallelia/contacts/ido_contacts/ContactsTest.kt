/*
 * Tests the ido_contacts method channel and the ido_contacts_event event channel from the Dart
 * side. dart() seeds PhoneRecords, starts MainActivity and returns a Dart handle, and contact()
 * adds phone rows before or during a test. getContacts is checked with and without READ_CONTACTS,
 * and the event channel through listen, cancel and a destroyed engine.
 */
package com.vallelia.contacts.ido_contacts

import android.Manifest
import android.provider.ContactsContract
import com.example.fitapp.Dart
import com.example.fitapp.PhoneRecords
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

    private fun dart(): Dart {
        PhoneRecords.setup()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return Dart()
    }

    /** A contact's number added on the phone, as a start-command `row` line adds it. */
    private fun contact(name: String?, number: String) = PhoneRecords.add(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString(),
        mapOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME to name, ContactsContract.CommonDataKinds.Phone.NUMBER to number))

    @Test
    fun getContactsAnswersThePhonesContactsOnceEachWithThePermission() {
        val dart = dart()
        listOf("Ann" to "123", "Ann" to "123", "Ann" to "789", null to "555", "Bob" to "456").forEach { (name, number) -> contact(name, number) }
        // Without READ_CONTACTS, the answer is an empty list.
        assertEquals("[]", dart.invoke(channel, "getContacts", null).value)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Of the five rows, the repeated Ann/123 is listed once and the row with no name is left
        // out.
        assertEquals("""[{"name":"Ann","number":"123"},{"name":"Ann","number":"789"},{"name":"Bob","number":"456"}]""",
            dart.invoke(channel, "getContacts", null).value)
        assertEquals("Android", dart.invoke(channel, "getPlatformVersion", null).value)
        // deleteContacts answers with kind notImplemented.
        assertEquals("notImplemented", dart.invoke(channel, "deleteContacts", null).kind)
    }

    @Test
    fun contactChangesReachDartWhileItListens() {
        val dart = dart()
        dart.invoke(events, "listen", null)
        contact("Mia", "10086")
        Dart.waitFor(0) { true }
        // A contact added while Dart listens sends one event, here the value false.
        assertEquals(listOf("false"), dart.sentOn(events).map { it.value.toString() })
        dart.invoke(events, "cancel", null)
        contact("Leo", "10010")
        Dart.waitFor(0) { true }
        // After cancel the count stays at 1, and listening again then destroying the engine adds
        // nothing either.
        assertEquals(1, dart.sentOn(events).size)
        dart.invoke(events, "listen", null)
        dart.engine.destroy()
        contact("Zoe", "10000")
        Dart.waitFor(0) { true }
        assertEquals(1, dart.sentOn(events).size)
    }
}
