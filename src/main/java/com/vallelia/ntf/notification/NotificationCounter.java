/*
 * Reads the notifications the listener hands to the SDK, one instance built on the application
 * context (a new one when the SDK gets another context). handle's second argument says what happened: 0 analyze, 1 posted, 2 removed. Analyze gives
 * the callback a NotificationInfo (package, title, text), or null when the notification shows no text;
 * with checkForward it also gives null for an ongoing notification, a group summary and a repeat of
 * the text last given for the same key. A removal forgets that key's text; a post is only counted.
 * Every notification sets lastTime. On each tick of the refresh timer, when no notification came for
 * NotifyHelper's time in minutes, the notification-exception broadcast is sent once: ResetRunnable
 * clears lastTime until the next notification.
 */
package com.vallelia.ntf.notification;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.vallelia.ntf.Utils.ContextHolder;
import com.vallelia.ntf.Utils.NotifyHelper;
import com.vallelia.ntf.log.LogManager;

import java.util.HashMap;
import java.util.Map;

import app.notification.NotificationInfo;
import callback.NotificationCallback;

public class NotificationCounter {
    private static NotificationCounter instance;

    long lastTime;

    private final Context context;
    private final Map<String, String> lastText = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NotificationCounter getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NotificationCounter(context.getApplicationContext());
        }
        return instance;
    }

    private NotificationCounter(Context context) {
        this.context = context;
        ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkException();
            }
        }, new IntentFilter("refresh_all_task_action"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void handle(StatusBarNotification sbn, int type, boolean checkForward, NotificationCallback callback) {
        if (!ContextHolder.enabled || sbn == null) {
            return;
        }
        lastTime = SystemClock.elapsedRealtime();
        if (ContextHolder.debug) {
            NotificationLogUtils.appendAndLog(new StringBuilder(sbn.getPackageName()).append(" handle "), type, LogManager.getInstance());
        }
        if (type == 2) {
            lastText.remove(sbn.getKey());
        } else if (type == 0 && callback != null) {
            callback.onFilterNotificationResult(analyze(sbn, checkForward));
        }
    }

    private NotificationInfo analyze(StatusBarNotification sbn, boolean checkForward) {
        Notification notification = sbn.getNotification();
        NotificationInfo info = new NotificationInfo();
        info.pkgName = sbn.getPackageName();
        info.title = string(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        info.content = string(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        if (info.content.isEmpty()) {
            info.content = string(notification.tickerText);
        }
        if (info.title.isEmpty() && info.content.isEmpty()) {
            return null;
        }
        if (checkForward) {
            int skipped = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_GROUP_SUMMARY;
            String text = info.title + "\n" + info.content;
            if ((notification.flags & skipped) != 0 || TextUtils.equals(text, lastText.get(sbn.getKey()))) {
                return null;
            }
            lastText.put(sbn.getKey(), text);
        }
        return info;
    }

    private static String string(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    private void checkException() {
        if (lastTime == 0 || NotifyHelper.getTime() <= 0) {
            return;
        }
        long minutes = (SystemClock.elapsedRealtime() - lastTime) / 60000;
        if (ContextHolder.debug) {
            NotificationLogUtils.appendAndLog(new StringBuilder("minutes since the last notification: "), (int) minutes, LogManager.getInstance());
        }
        if (minutes >= NotifyHelper.getTime()) {
            context.sendBroadcast(new Intent("android.ido.ntf.notification_exception").setPackage(context.getPackageName()));
            handler.post(new ResetRunnable(this));
        }
    }
}
