/*
 * What the phone offers for a scale search: Bluetooth, location, and the permissions a search
 * needs (Bluetooth scan and connect on Android 12 and later, fine location before).
 */
package com.vallelia.fatscale.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.vallelia.fatscale.common.CommonUtils;

public class PhoneInfoUtil {
    /**
     * Builds a one-line status for logs, for example "Android 33, bluetooth on, gps off,
     * permission granted". A phone with no Bluetooth adapter or no location service reports off
     * rather than failing.
     */
    public static String getPhoneBluetoothAndGPSInfo() {
        Context context = CommonUtils.getAppContext();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return "Android " + Build.VERSION.SDK_INT
                + ", bluetooth " + (adapter != null && adapter.isEnabled() ? "on" : "off")
                + ", gps " + (location != null && location.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "on" : "off")
                + ", permission " + (hasPhoneBluetoothPermission() ? "granted" : "missing");
    }

    public static boolean hasPhoneBluetoothPermission() {
        Context context = CommonUtils.getAppContext();
        // From Android 12 (API 31, S) a search needs both scan and connect granted, so one missing
        // returns false. Before that, fine location alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.BLUETOOTH_SCAN) && granted(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean granted(Context context, String permission) {
        // Checks the app's own grant through the application context, so the answer reflects the
        // runtime permission state at the moment of the call.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
