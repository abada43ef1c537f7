/*
 * The scale SDK's warning log: a tagged line through the SDK's Logger (logcat while its debug
 * switch is on).
 */
package applog;

import com.dornenex.ppbase.util.Logger;

public class AppLogWarner {
    public static void warn(String tag, String msg) {
        Logger.e(tag + msg);
    }
}
