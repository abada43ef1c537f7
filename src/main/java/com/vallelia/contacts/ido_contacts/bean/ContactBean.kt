/*
 * One phone contact as the contacts channel sends it to Dart: Gson writes it as {"name", "number"}.
 * Equal name and number make equal beans, so the contact list keeps each pair once.
 */
package com.vallelia.contacts.ido_contacts.bean

data class ContactBean(val name: String, val number: String)
