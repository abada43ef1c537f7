/*
 * The scale SDK's note log: a tagged line through the SDK's Logger (logcat while its debug switch
 * is on).
 */
package logwriter;

import com.dornenex.ppbase.util.Logger;

public class AppLogWriter {
    public static void write(String tag, String msg) {
        Logger.d(tag + msg);
    }
}
