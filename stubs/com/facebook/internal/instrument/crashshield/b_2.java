/*
 * Stand-in for the Facebook SDK's crash shield under the name the vendored ANR reporter uses: e(o)
 * tells whether o has crashed before and c(t, o) records a crash of o; both hand on to the served
 * SDK's CrashShieldHandler.
 */
package com.facebook.internal.instrument.crashshield;

public final class b_2 {
    private b_2() {
    }

    public static boolean e(Object o) {
        return CrashShieldHandler.isObjectCrashing(o);
    }

    public static void c(Throwable t, Object o) {
        CrashShieldHandler.handleThrowable(t, o);
    }
}
