/*
 * Maps the fixed set of scale names to enum constants, finds a constant by its exact name and
 * lists every name in declaration order.
 */
package com.vallelia.fatscale.enums;

import java.util.ArrayList;
import java.util.List;

public enum IDODeviceName {
    PLATFORM_LF_DEVICE_1("VF Smart Scale Pro"),
    PLATFORM_LF_DEVICE_2("CF597_G"),
    PLATFORM_LF_DEVICE_3("AWEI SS1"),
    PLATFORM_LF_DEVICE_4("HeartRate Scale"),
    PLATFORM_LF_DEVICE_5("VF Smart Scale")
    ;

    private String deviceName;

    IDODeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Scans constants in declaration order with a case-sensitive equals. A null or unmatched name,
     * such as "vf smart scale", throws rather than returning null.
     */
    public static IDODeviceName fromDeviceName(String deviceName) {
        for (IDODeviceName name : IDODeviceName.values()) {
            if (name.getDeviceName().equals(deviceName)) {
                return name;
            }
        }
        throw new IllegalArgumentException("Unknown device name: " + deviceName);
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Builds a new list on every call, so callers can change it without affecting the enum.
     */
    public static List<String> getAllDeviceNames() {
        List<String> deviceNames = new ArrayList<>();
        for (IDODeviceName name : IDODeviceName.values()) {
            deviceNames.add(name.getDeviceName());
        }
        return deviceNames;
    }


}
