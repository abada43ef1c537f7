/*
 * The phone's model, Android version and whether an su binary is found in the usual places.
 */
package com.calvedex.native_channel;

import android.os.Build;

import java.io.File;

public class DeviceInfo {
    /**
     * Common su locations; if any one of them exists, the device is reported as rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su"};

    public final String model;
    public final String systemVersion;
    /**
     * Holds whether at least one SU_PATHS entry existed when getDeviceInfo ran; it is never
     * rechecked afterwards.
     */
    public final boolean isRooted;

    private DeviceInfo(String model, String systemVersion, boolean isRooted) {
        this.model = model;
        this.systemVersion = systemVersion;
        this.isRooted = isRooted;
    }

    public static DeviceInfo getDeviceInfo() {
        boolean rooted = false;
        for (String path : SU_PATHS) {
            // The |= keeps testing the remaining paths after a hit. The result is the same as
            // stopping at the first path found.
            rooted |= new File(path).exists();
        }
        // Each call builds a fresh instance from the current Build values. Because the fields are
        // final, an instance a caller holds never changes.
        return new DeviceInfo(Build.MODEL, Build.VERSION.RELEASE, rooted);
    }
}
