/*
 * Told the contact found for a phone number: the contact's name ("" when the phone book has none) and
 * the number.
 */
package callback;

public interface PhoneCallback {
    void onPhoneResult(String contactName, String contactNumber);
}
