/*
 * Connects a Flutter plugin to AMapLocationService. Attaching to an engine opens the
 * "amap_android_location_service" method channel and binds the service, and detaching reverses
 * both. Once the binder arrives, the plugin keeps the service reference and raises its engine
 * count. Activity attach and detach events only pass the current activity, or null, to the
 * service. The channel methods startForeground and stopForeground drive the service's foreground
 * mode and its request count, and they are silently skipped while no service is connected.
 */
package com.vallelia.location.amap_android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class AMapLocationPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  private MethodChannel channel;
  /**
   * Null until onServiceConnected delivers the binder, and again after the system reports the
   * service lost; every use checks it first.
   */
  @Nullable private AMapLocationService service;
  private final ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      // A binder of any other type is ignored, which leaves service null.
      if (binder instanceof AMapLocationService.LocalBinder) {
        attachService(((AMapLocationService.LocalBinder) binder).getService());
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      if (service != null) {
        service.setActivity(null);
        service = null;
      }
    }
  };

  private void bindService(Context context) {
    Intent intent = new Intent(context, AMapLocationService.class);
    // BIND_AUTO_CREATE starts the service if it is not running; the connection callback comes
    // later, so service can still be null right after this.
    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
  }

  private void attachService(AMapLocationService service) {
    this.service = service;
    service.onEngineAttached();
  }

  private void unbindService(Context context) {
    if (service != null) {
      // Lowers the engine count while the reference is still set, before the binding is dropped.
      service.onEngineDetached();
    }
    context.unbindService(connection);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    if (service != null) {
      service.setActivity(binding.getActivity());
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "amap_android_location_service");
    channel.setMethodCallHandler(this);
    bindService(flutterPluginBinding.getApplicationContext());
  }

  @Override
  public void onDetachedFromActivity() {
    if (service != null) {
      service.setActivity(null);
    }
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    if (service != null) {
      service.setActivity(null);
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    unbindService(binding.getApplicationContext());
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("startForeground")) {
      // If the config is null or no service is connected, the request is dropped, but the result
      // still reports true.
      PushManager config = PushManager.fromMap(call.arguments());
      if (config != null && service != null) {
        service.incrementActivityCount();
        service.startForegroundMode(config);
      }
      result.success(true);
    } else if (call.method.equals("stopForeground")) {
      // Stops only when this is the last outstanding request; otherwise the count and foreground
      // mode stay as they are, and true is still returned.
      if (service != null && service.canStopService(true)) {
        service.decrementActivityCount();
        service.stopForegroundMode();
      }
      result.success(true);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    if (service != null) {
      service.setActivity(binding.getActivity());
    }
  }
}
