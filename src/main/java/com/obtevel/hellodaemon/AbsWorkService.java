/*
 * Base of a work service that the daemon keeps alive. Each start asks the subclass whether the work
 * is done (g): then the work is stopped (k) and the service stops itself; otherwise the work is
 * started (i) unless it already runs (b). While the work goes on, an alarm starts the service again
 * every DaemonManager wake interval, and a service that is destroyed or whose task is removed is
 * revived. c binds, e is told when the service is killed, and a() cancels the wake-up alarm.
 */
package com.obtevel.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public abstract class AbsWorkService extends Service {
    private static final int WAKE_REQUEST_CODE = 1;

    /** Whether the work is done and the service no longer needs to run. */
    public abstract Boolean g(Intent intent, int flags, int startId);

    /** Whether the work is running. */
    public abstract Boolean b(Intent intent, int flags, int startId);

    /** Starts the work. */
    public abstract void i(Intent intent, int flags, int startId);

    /** Stops the work. */
    public abstract void k(Intent intent, int flags, int startId);

    public abstract IBinder c(Intent intent, Void unused);

    /** Called when the service is killed or its task removed; a chance to save state. */
    public abstract void e(Intent rootIntent);

    /** Cancels the wake-up alarm of the work service. */
    public static void a() {
        if (!DaemonManager.initialized) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) DaemonManager.appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(wakeIntent());
        }
    }

    private static PendingIntent wakeIntent() {
        Intent intent = new Intent(DaemonManager.appContext, DaemonManager.workServiceClass);
        return PendingIntent.getService(DaemonManager.appContext, WAKE_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected int onStart(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(g(intent, flags, startId))) {
            k(intent, flags, startId);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(b(intent, flags, startId))) {
            i(intent, flags, startId);
        }
        if (DaemonManager.initialized) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            int interval = DaemonManager.getWakeInterval();
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, wakeIntent());
        }
        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStart(intent, 0, 0);
        return c(intent, null);
    }

    protected void onEnd(Intent rootIntent) {
        e(rootIntent);
        if (!Boolean.TRUE.equals(g(rootIntent, 0, 0)) && DaemonManager.workServiceClass != null) {
            DaemonManager.startServiceSafely(new Intent(DaemonManager.appContext, DaemonManager.workServiceClass));
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onEnd(rootIntent);
    }

    @Override
    public void onDestroy() {
        onEnd(null);
    }
}
