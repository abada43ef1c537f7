/*
 * Holds static state for keeping given services alive. init() stores the application context, the
 * work service class and an optional wake interval; only after it sets initialized do
 * bindDaemonService and startServiceSafely do anything. bindDaemonService starts the service and
 * binds to it once per class. On disconnect or a dead binding, the connection's map entry is
 * removed and the service is started and bound again. While initialized stays true, a lost service
 * is therefore revived each time.
 */
package com.obtevel.hellodaemon;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class DaemonManager {

    /**
     * Used when init() is given null and no interval was set before.
     */
    public static final int DEFAULT_WAKE_INTERVAL = 360000;

    private static final int MIN_WAKE_INTERVAL = 180000;

    private static int wakeInterval = DEFAULT_WAKE_INTERVAL;

    static Context appContext;

    static Class<? extends AbsWorkService> workServiceClass;

    private static boolean running;

    static boolean initialized;

    /**
     * Keyed by service class; an entry is put on connect and removed on disconnect, so it marks
     * the classes currently connected.
     */
    static final Map<Class<? extends Service>, ServiceConnection> connections = new HashMap<>();

    private DaemonManager() {}

    /**
     * Clamps instead of rejecting: init with 60000 yields 180000, while 600000 passes through
     * unchanged.
     */
    static int getWakeInterval() {
        // 间隔不小于最小唤醒间隔
        return Math.max(wakeInterval, MIN_WAKE_INTERVAL);
    }

    /**
     * 唤醒设置
     * 
     * @param wakeInterval 唤醒间隔，为 null 时保持原值
     */
    public static void init(@NonNull Context context, @NonNull Class<? extends AbsWorkService> workService,
                            @Nullable Integer wakeInterval) {
        DaemonManager.appContext = context;
        DaemonManager.workServiceClass = workService;
        if (wakeInterval != null) {
            DaemonManager.wakeInterval = wakeInterval;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void bindDaemonService(@NonNull final Class<? extends Service> serviceClass) {
        if (!initialized) {
            return;
        }
        // Set before anything else and never cleared in this class, so isRunning stays true after
        // the first bind request.
        running = true;
        final Intent serviceIntent = new Intent(appContext, serviceClass);
        startServiceSafely(serviceIntent);
        // Only a missing entry creates a new binding; calling again for a connected class just
        // restarts the service.
        final ServiceConnection oldConnection = connections.get(serviceClass);
        if (oldConnection == null) {
            appContext.bindService(serviceIntent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    connections.put(serviceClass, this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    connections.remove(serviceClass);
                    startServiceSafely(serviceIntent);
                    if (!initialized) {
                        return;
                    }
                    // Rebinds with this same connection object, so its callbacks keep tracking and
                    // reviving this class.
                    appContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
                }

                @Override
                public void onBindingDied(ComponentName name) {
                    // A dead binding is handled exactly like a disconnect: restart and rebind.
                    onServiceDisconnected(name);
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    static void startServiceSafely(Intent serviceIntent) {
        if (!initialized) {
            return;
        }
        // Any exception from startService is swallowed, so a refused start leaves the bind path to
        // revive the service.
        try {
            appContext.startService(serviceIntent);
        } catch (Exception e) {
            // Ignore
        }
    }
}
