/*
 * Builds a provider authority from the package name: com.example.app gives
 * com.example.app.provider.
 */
package app.keyboard;

import android.content.Context;

public class ProviderAuthority {

    public static String getProviderAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
