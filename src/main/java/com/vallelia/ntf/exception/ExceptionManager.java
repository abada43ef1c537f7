/*
 * Process-wide singleton that takes an exception callback and a time value: register passes the
 * time to NotifyHelper, keeps the callback in a package-visible field and listens on
 * ContextHolder.context for the notification-exception broadcast, which it hands to the callback.
 */
package com.vallelia.ntf.exception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.vallelia.ntf.Utils.ContextHolder;
import com.vallelia.ntf.Utils.NotifyHelper;

import callback.ExceptionCallback;

public class ExceptionManager {

    /**
     * 获取应用单例类
     */
    public static final ExceptionManager getInstance() {
        return ExceptionManager.Holder.INSTANCE;
    }

    /**
     * The Holder class loads only on the first getInstance call, so the single instance is built
     * lazily and once.
     */
    private static class Holder {
        private static final ExceptionManager INSTANCE = new ExceptionManager();
    }

    ExceptionCallback listener;

    private Context registeredOn;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onNotificationException(true);
        }
    };

    public void register( int time ,  ExceptionCallback callback) {
        NotifyHelper.setTime(time);
        listener = callback;
        IntentFilter filter = new IntentFilter();
        String notification_exception = "android.ido.ntf.notification_exception"; // 通知异常回调
        filter.addAction(notification_exception);
        if (registeredOn != null) {
            registeredOn.unregisterReceiver(receiver);
        }
        registeredOn = ContextHolder.context;
        ContextCompat.registerReceiver(registeredOn, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

}
