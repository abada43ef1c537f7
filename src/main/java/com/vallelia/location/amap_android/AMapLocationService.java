/*
 * Runs a bound, sticky Android service that can move itself into the foreground with a
 * notification and, while there, hold a partial wake lock and a high-performance Wi-Fi lock.
 * Clients bind, reach this instance through LocalBinder, then call startForegroundMode,
 * updateNotification and stopForegroundMode. A non-null notification builder marks that foreground
 * mode has started. Two counters track attached engines and outstanding foreground requests, and
 * canStopService reads them to decide whether a stop may go ahead.
 */
package com.vallelia.location.amap_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;

public class AMapLocationService extends Service {

  private static final int NOTIFICATION_ID = 75416;
  private static final String TAG = "AMapLocationService";
  private static final String CHANNEL_ID = "amap_channel_01";
  private final String WAKELOCK_TAG = "AMapLocationService:Wakelock";
  private final String WIFILOCK_TAG = "AMapLocationService:WifiLock";
  @Nullable private Context context = null;
  private boolean foreground = false;
  /**
   * Raised and lowered once per engine attach and detach; canStopService(false) is true only while
   * it is 0.
   */
  private int engineCount = 0;
  /**
   * Counts foreground requests from the plugin; canStopService(true) is true only when exactly one
   * is outstanding.
   */
  private int activityCount = 0;
  @Nullable private PowerManager.WakeLock wakeLock = null;
  @Nullable private WifiManager.WifiLock wifiLock = null;
  @Nullable private ForegroundNotificationBuilder notificationBuilder = null;
  private final LocalBinder binder = new LocalBinder(this);

  @SuppressLint("WakelockTimeout")
  private void acquireLocks(PushManager config) {
    // Drops any lock held from an earlier call first, so repeated calls replace locks rather than
    // stacking them.
    releaseLocks();
    if (config.isWakeLockEnabled()) {
      Context c = getApplicationContext();
      PowerManager powerManager = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
      if (powerManager != null) {
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
        // Not reference counted, so a single release() frees the lock however many times acquire()
        // ran.
        this.wakeLock.setReferenceCounted(false);
        // Acquired with no timeout; it stays held until releaseLocks runs.
        this.wakeLock.acquire();
      }
    }

    if (config.isWifiLockEnabled()) {
      Context c = getApplicationContext();
      WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null) {
        this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFILOCK_TAG);
        this.wifiLock.setReferenceCounted(false);
        this.wifiLock.acquire();
      }
    }
  }

  private void releaseLocks() {
    // The field is cleared only when the lock is still held; an unheld lock object stays
    // referenced until the next acquireLocks overwrites it.
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
      wakeLock = null;
    }

    if (wifiLock != null && wifiLock.isHeld()) {
      wifiLock.release();
      wifiLock = null;
    }
  }

  /**
   * With asActivity true, activityCount 1 gives true and 2 gives false; with asActivity false, the
   * result is true only when no engine is attached.
   */
  public boolean canStopService(boolean asActivity) {
    if (asActivity) {
      return activityCount == 1;
    } else {
      return engineCount == 0;
    }
  }

  /**
   * Returned from onBind so clients in the same process can call this service instance directly
   * through getService.
   */
  public class LocalBinder extends Binder {
    private final AMapLocationService service;

    LocalBinder(AMapLocationService service) {
      this.service = service;
    }

    public AMapLocationService getService() {
      return service;
    }
  }

  /**
   * Does nothing unless foreground mode has created a builder; the foreground flag tells the
   * builder whether to re-post the notification at once.
   */
  public void updateNotification(PushManager config) {
    if(notificationBuilder != null) {
      notificationBuilder.updateConfig(config, foreground);
      acquireLocks(config);
    }
  }

  /**
   * Removes the notification, frees the locks, then clears the builder so that a later
   * startForegroundMode builds a fresh one.
   */
  public void stopForegroundMode() {
    if (foreground) {
      Log.d(TAG, "Stop service in foreground.");
      stopForeground(STOP_FOREGROUND_REMOVE);
      releaseLocks();
      foreground = false;
      notificationBuilder = null;
    }
  }

  public void startForegroundMode(PushManager config) {
    // A null builder means foreground mode has not started; otherwise the call only refreshes the
    // existing notification.
    if (notificationBuilder == null) {
      Log.d(TAG, "Start service in foreground mode.");

      notificationBuilder = new ForegroundNotificationBuilder(getApplicationContext(), CHANNEL_ID, NOTIFICATION_ID, config);

      // The channel has to exist before startForeground posts a notification on CHANNEL_ID.
      notificationBuilder.createChannel("Background Location");

      startForeground(NOTIFICATION_ID, notificationBuilder.build());

      foreground = true;
    } else {
      Log.d(TAG, "Service already in foreground mode.");
      updateNotification(config);
    }

    // Runs on both branches; because acquireLocks releases before acquiring, repeating it after
    // updateNotification still leaves one set of locks.
    acquireLocks(config);
  }

  public void onEngineAttached() {
    engineCount++;
    Log.d(TAG, "Flutter engine connected. Connected engine count " + engineCount);
  }

  public void onEngineDetached() {
    engineCount--;
    Log.d(TAG, "Flutter engine disconnected. Connected engine count " + engineCount);
  }

  public void setActivity(@Nullable Activity activity) {
    context = activity;
  }

  public void incrementActivityCount() {
    activityCount++;
  }

  public void decrementActivityCount() {
    activityCount--;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    Log.d(TAG, "Binding to location service.");
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it has been killed.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "Destroying location service.");
    // Removes the notification and frees the locks if the service is still in the foreground when
    // it is destroyed.
    stopForegroundMode();
    notificationBuilder = null;
    Log.d(TAG, "Destroyed location service.");
    super.onDestroy();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Log.d(TAG, "Unbinding from location service.");
    return super.onUnbind(intent);
  }
}
