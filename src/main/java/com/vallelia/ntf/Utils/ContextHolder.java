/*
 * The application context the notification SDK works with, set when the SDK is initialised.
 */
package com.vallelia.ntf.Utils;

import android.content.Context;

public class ContextHolder {
    public static Context context;
}
