/*
 * Callbacks for attaching to an activity binding, for detaching, and for detaching and reattaching
 * around configuration changes.
 */
package io.flutter.embedding.engine.plugins.activity;

import androidx.annotation.NonNull;

public interface ActivityAware {
  void onAttachedToActivity(@NonNull ActivityPluginBinding binding);
  void onDetachedFromActivityForConfigChanges();
  void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding);
  void onDetachedFromActivity();
}
