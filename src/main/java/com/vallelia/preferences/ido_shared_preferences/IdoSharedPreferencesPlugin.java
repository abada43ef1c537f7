/*
 * Flutter plugin that, while attached to an engine, serves the "ido_shared_preferences" method
 * channel with a MethodCallHandlerImpl built on the application context.
 */
package com.vallelia.preferences.ido_shared_preferences;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/** IdoSharedPreferencesPlugin */
public class IdoSharedPreferencesPlugin implements FlutterPlugin {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ido_shared_preferences");
    MethodCallHandlerImpl impl = new MethodCallHandlerImpl(flutterPluginBinding.getApplicationContext());
    channel.setMethodCallHandler(impl);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Clearing the handler unhooks MethodCallHandlerImpl from the messenger; a new channel and
    // handler are created on the next attach.
    channel.setMethodCallHandler(null);
    channel = null;
  }
}
