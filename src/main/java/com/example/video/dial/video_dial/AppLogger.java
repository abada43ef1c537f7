/*
 * Forwards tagged log lines to the plugin's writeLog on the main looper and drops them when no
 * plugin instance exists. For example, tag "A" and message "b" become "[A]  b", with two spaces.
 */
package com.example.video.dial.video_dial;

import android.os.Handler;
import android.os.Looper;

public class AppLogger {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static void logMessage(final String tag, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoDialPlugin instance = VideoDialPlugin.Companion.getInstance();
                if (instance != null) {
                    instance.writeLog("[" + tag + "] " + " " + message, "", "");
                }
            }
        });
    }
}
