/*
 * Stand-in for the Facebook SDK's utility class under the name the vendored ANR reporter uses:
 * W() hands on to the served SDK's check of the app's data processing options.
 */
package com.facebook.internal;

public final class d1_2 {
    private d1_2() {
    }

    public static boolean W() {
        return Utility.isDataProcessingRestricted();
    }
}
