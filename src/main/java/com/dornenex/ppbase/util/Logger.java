/*
 * The scale SDK's log: lines go to logcat only while the SDK's debug switch
 * (PPBluetoothKit.setDebug) is on.
 */
package com.dornenex.ppbase.util;

import android.util.Log;

import com.norveto.brilelor.PPBluetoothKit;

public class Logger {
    private static final String TAG = "PPBluetoothKit";

    public static void d(String msg) {
        if (PPBluetoothKit.INSTANCE.isDebug()) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (PPBluetoothKit.INSTANCE.isDebug()) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (PPBluetoothKit.INSTANCE.isDebug()) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (PPBluetoothKit.INSTANCE.isDebug()) Log.v(TAG, String.valueOf(msg));
    }
}
