/*
 * The notification SDK's settings: the application context it works with (set when the SDK is
 * initialised), whether it logs its checks (debug), whether it reads notifications at all (enabled),
 * and whether a phone number has been queried.
 */
package com.vallelia.ntf.Utils;

import android.content.Context;

public class ContextHolder {
    public static Context context;
    public static boolean debug;
    public static boolean enabled = true;
    public static boolean queried;
}
