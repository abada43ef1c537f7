/*
 * Gives access to the current Activity and a lifecycle object, and lets callers add and remove
 * activity-result and permission-result listeners. It also registers further listener types from
 * the platform's plugin registry, as well as its own save and restore listener.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
  void addOnNewIntentListener(@NonNull PluginRegistry.NewIntentListener listener);
  void addActivityResultListener(@NonNull PluginRegistry.ActivityResultListener listener);
  void addRequestPermissionsResultListener(
    @NonNull PluginRegistry.RequestPermissionsResultListener listener);
  void c(@NonNull PluginRegistry.WindowFocusChangedListener listener);
  void b(@NonNull OnSaveInstanceStateListener listener);
  void f(@NonNull PluginRegistry.UserLeaveHintListener listener);
  void removeOnNewIntentListener(@NonNull PluginRegistry.NewIntentListener listener);
  void removeActivityResultListener(@NonNull PluginRegistry.ActivityResultListener listener);
  void removeRequestPermissionsResultListener(
    @NonNull PluginRegistry.RequestPermissionsResultListener listener);
  void h(@NonNull PluginRegistry.WindowFocusChangedListener listener);
  void i(@NonNull OnSaveInstanceStateListener listener);
  void k(@NonNull PluginRegistry.UserLeaveHintListener listener);
  /**
   * The lifecycle object is typed as Object, so callers cast it to the type they expect.
   */
  @NonNull
  Object getLifecycle();
  @NonNull
  Activity getActivity();


  /**
   * The save callback always gets a non-null bundle, but the restore callback may get null.
   */
  public static interface OnSaveInstanceStateListener {
    void onRestoreInstanceState(@Nullable Bundle bundle);
    void onSaveInstanceState(@NonNull Bundle bundle);
  }
}
