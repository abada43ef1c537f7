/*
 * Process-wide singleton that takes an exception callback and a time value: register passes the
 * time to NotifyHelper and keeps the callback in a package-visible field.
 */
package com.vallelia.ntf.exception;

import android.content.IntentFilter;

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

    public void register( int time ,  ExceptionCallback callback) {
        NotifyHelper.setTime(time);
        listener = callback;
        IntentFilter filter = new IntentFilter();
        String notification_exception = "android.ido.ntf.notification_exception"; // 通知异常回调
        filter.addAction(notification_exception);
    }

}
