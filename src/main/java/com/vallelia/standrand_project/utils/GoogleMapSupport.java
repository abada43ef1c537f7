/*
 * Answers two device questions: whether a named process appears among the running app processes,
 * and whether Google Play services can serve the fused location API. checkSupport reports through
 * SupportCallback exactly once per call. Three task listeners and a delayed timeout race to
 * report, and the static lock plus a per-call hasCallback flag let only the first of them invoke
 * the callback. The static main-thread Handler and the lock are shared by every call.
 */
package com.vallelia.standrand_project.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class GoogleMapSupport {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ReentrantLock lock = new ReentrantLock();

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both count as not running; process
        // names must match exactly.
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppList = manager.getRunningAppProcesses();
        if (runningAppList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppList) {
                if (processInfo.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface SupportCallback {
        void onResult(boolean support);
    }

    /**
     * 回调超时( 如果google服务接口出现异常)
     */
    private static final int TimeoutCode = 1000;

    public static void checkSupport(final Context context, final SupportCallback callback) {
        try {
            final com.google.android.gms.common.GoogleApiAvailability googleApi = com.google.android.gms.common.GoogleApiAvailability.getInstance();
            final int code = googleApi.isGooglePlayServicesAvailable(context);
            // 0 is ConnectionResult.SUCCESS; any other status reports false at once, on the
            // caller's thread.
            if (code == 0) {
                final AtomicBoolean hasCallback = new AtomicBoolean(false);
                googleApi.checkApiAvailability(LocationServices.getFusedLocationProviderClient(context))
                        .addOnFailureListener(e -> {
                            Log.i("isSupportGoogleMap", "addOnFailureListener:");

                            lock.lock();
                            if (!hasCallback.get()) {
                                hasCallback.set(true);
                                callback.onResult(false);
                            }
                            lock.unlock();
                        })
                        .addOnSuccessListener(e -> {
                            Log.i("isSupportGoogleMap", "addOnSuccessListener:");

                            lock.lock();
                            if (!hasCallback.get()) {
                                hasCallback.set(true);
                                callback.onResult(true);
                            }
                            lock.unlock();
                        }).addOnCompleteListener(task -> {
                    Log.i("isSupportGoogleMap", "addOnCompleteListener:");

                    lock.lock();
                    if (!hasCallback.get()) {
                        hasCallback.set(true);
                        callback.onResult(false);
                    }
                    lock.unlock();
                });

                // The timeout is never removed: it always runs after TimeoutCode ms and reports
                // false only if no listener has answered by then; otherwise it just logs.
                mainHandler.postDelayed(() -> {
                    lock.lock();
                    if (!hasCallback.get()) {
                        hasCallback.set(true);
                        callback.onResult(false);
                    }
                    Log.i("isSupportGoogleMap", "postDelayed:");
                    lock.unlock();
                }, TimeoutCode);
            } else {
                callback.onResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown while the check is being set up also reports false.
            callback.onResult(false);
        }
    }

}
