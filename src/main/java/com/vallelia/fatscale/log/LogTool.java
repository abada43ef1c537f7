/*
 * The SDK proxy's log. Each line goes to the log listener, when one is set, and to logcat while
 * the log is enabled (InitParam.isEnableLog, taken over by init).
 */
package com.vallelia.fatscale.log;

import android.util.Log;

import com.vallelia.fatscale.custom.CustomConfig;

public class LogTool {
    private static volatile boolean enabled = true;
    private static volatile LogListener listener;

    /** Hears every line, as "tag: message". */
    public interface LogListener {
        void onLog(String log);
    }

    public static void init() {
        enabled = CustomConfig.getConfig().isEnableLog();
    }

    public static void setLogListenner(LogListener logListener) {
        listener = logListener;
    }

    public static void p(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
        send(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
        send(tag, msg);
    }

    private static void send(String tag, String msg) {
        LogListener logListener = listener;
        if (logListener != null) {
            logListener.onLog(tag + ": " + msg);
        }
    }
}
