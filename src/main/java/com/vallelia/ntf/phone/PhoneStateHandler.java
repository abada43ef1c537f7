/*
 * The notification SDK's phone side, told the call state as TelephonyManager numbers it (0 idle,
 * 1 ringing, 2 off-hook). A query with a number and a callback looks the number up in the phone book
 * (READ_CONTACTS) and hands the callback the contact's name, "" when none is found, and the number.
 */
package com.vallelia.ntf.phone;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.vallelia.ntf.Utils.ContextHolder;
import com.vallelia.ntf.log.LogManager;

import callback.PhoneCallback;

public class PhoneStateHandler {

    private static final PhoneStateHandler INSTANCE = new PhoneStateHandler();

    public static PhoneStateHandler getInstance() {
        return INSTANCE;
    }

    public void handle(int type, String phone, PhoneCallback callback) {
        if (callback == null || phone == null) {
            return;
        }
        callback.onPhoneResult(contactName(phone), phone);
    }

    private String contactName(String phone) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        try (Cursor cursor = ContextHolder.context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogManager.getInstance().log("查询联系人失败 " + e);
        }
        return "";
    }
}
