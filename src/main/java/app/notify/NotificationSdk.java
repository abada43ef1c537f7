/*
 * Static entry points for notification and phone-state handling. init stores a Context in
 * ContextHolder, and every other call returns early while that field is null, so init must come
 * first. Notification events go to the NotificationCounter singleton built from that context, and
 * phone events go to the PhoneStateHandler singleton. The debug and exception paths share
 * ContextHolder.debug and RefreshTimerManager.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import callback.ExceptionCallback;
import callback.NotificationCallback;
import callback.PhoneCallback;

import com.vallelia.ntf.Utils.ContextHolder;
import com.vallelia.ntf.exception.ExceptionManager;
import com.vallelia.ntf.exception.RefreshTimerManager;
import com.vallelia.ntf.log.LogManager;
import com.vallelia.ntf.log.LogPrinter;
import com.vallelia.ntf.notification.NotificationCounter;
import com.vallelia.ntf.phone.PhoneStateHandler;

public class NotificationSdk {
    /**
     * Stores the given Context in a static field for every later call without a null check, so
     * init(null) leaves the SDK acting uninitialized, and a second init replaces the first
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    public static void init(Context context) {
        ContextHolder.context = context;
    }

    /**
     * Passes the notification to NotificationCounter.handle with 1 as the second argument, no
     * forward check and no callback. onRemoved passes 2, and analyze passes 0, which is the only
     * path that carries a callback.
     */
    public static void onPosted(StatusBarNotification sbn) {
        if (ContextHolder.context == null) {
            LogManager.getInstance().log(" sdk 未初始化 mContext==null");
            return;
        }
        final NotificationCounter instance = NotificationCounter.getInstance(ContextHolder.context);
        instance.handle(sbn, 1, false, null);
    }

    public static void onRemoved(StatusBarNotification sbn) {
        if (ContextHolder.context == null) {
            LogManager.getInstance().log(" sdk 未初始化 mContext==null");
            return;
        }
        final NotificationCounter instance = NotificationCounter.getInstance(ContextHolder.context);
        instance.handle(sbn, 2, false, null);
    }

    public static void analyze(StatusBarNotification sbn, boolean checkForward, NotificationCallback callback) {
        if (ContextHolder.context == null) {
            LogManager.getInstance().log(" sdk 未初始化 mContext==null");
            return;
        }
        final NotificationCounter instance = NotificationCounter.getInstance(ContextHolder.context);
        instance.handle(sbn, 0, checkForward, callback);
    }

    public static void analyzeWithCallback(StatusBarNotification sbn, NotificationCallback callback) {
        analyze(sbn, /* checkForward= */ true, callback);
    }

    /**
     * Unlike notifyPhoneStateChecked, this returns silently before init instead of logging. Both
     * pass no phone number and no callback to PhoneStateHandler.
     */
    public static void notifyPhoneState(int type) {
        if (ContextHolder.context == null) {
            return;
        }
        final PhoneStateHandler instance = PhoneStateHandler.getInstance();
        instance.handle(type, null, null);
    }

    public static void notifyPhoneStateChecked(int type) {
        if (ContextHolder.context == null) {
            LogManager.getInstance().log(" sdk 未初始化 mContext==null");
            return;
        }
        final PhoneStateHandler instance = PhoneStateHandler.getInstance();
        instance.handle(type, null, null);
    }

    /**
     * Sets ContextHolder.queried before handing the number and callback to PhoneStateHandler, so
     * the flag is set even if handle then fails.
     */
    public static void queryPhone(int type, String phone, PhoneCallback callback) {
        if (ContextHolder.context == null) {
            LogManager.getInstance().log(" sdk 未初始化 mContext==null");
            return;
        }
        ContextHolder.queried = true;
        final PhoneStateHandler instance = PhoneStateHandler.getInstance();
        instance.handle(type, phone, callback);
    }

    /**
     * Before init the call is dropped, so the debug flag and the timer stay unchanged. setLogger
     * and setEnabled drop early calls the same way.
     */
    public static void setDebug(boolean debug) {
        if (ContextHolder.context == null) {
            return;
        }
        ContextHolder.debug = debug;
        if (debug) {
            RefreshTimerManager.start();
        } else {
            RefreshTimerManager.stop();
        }
    }

    public static void setLogger(LogPrinter printer) {
        if (ContextHolder.context == null) {
            return;
        }
        LogManager.getInstance().setPrinter(printer);
    }

    public static void setEnabled(boolean enable) {
        if (ContextHolder.context == null) {
            return;
        }
        ContextHolder.enabled = enable;
    }

    /**
     * Starts RefreshTimerManager whatever the value of debug, then stores debug and registers the
     * callback with time. A later setDebug(false) calls stop on the same timer manager.
     */
    public static void reportException(int time, boolean debug, ExceptionCallback callback) {
        if (ContextHolder.context == null) {
            LogManager.getInstance().log(" sdk 未初始化 mContext==null");
            return;
        }
        RefreshTimerManager.start();
        ContextHolder.debug = debug;
        final ExceptionManager instance = ExceptionManager.getInstance();
        instance.register(time, callback);
    }
}
