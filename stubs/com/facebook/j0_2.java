/*
 * Stand-in for the Facebook SDK's settings class under the name the vendored ANR reporter uses:
 * s() hands on to the served SDK's automatic app-event logging setting.
 */
package com.facebook;

public final class j0_2 {
    private j0_2() {
    }

    public static boolean s() {
        return FacebookSdk.getAutoLogAppEventsEnabled();
    }
}
