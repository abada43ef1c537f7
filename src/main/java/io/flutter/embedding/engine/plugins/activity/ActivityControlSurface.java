/*
 * Callback contract for an object tied to an activity: it attaches with a lifecycle object,
 * detaches (fully or for configuration changes), and receives forwarded activity events such as
 * results, new intents, permission results, state save and restore, and user-leave hints.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

public interface ActivityControlSurface {
  void onAttachedWithLifecycle(@NonNull io.flutter.embedding.android.ExclusiveAppComponent<Activity> activityPluginBinding, @NonNull HiddenLifecycleReference lifecycle);
  void onDetachedFromActivity();
  boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
  void onNewIntent(@NonNull Intent intent);
  boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
  void onSaveInstanceState(@NonNull Bundle outBundle);
  /**
   * Unlike save, restore may receive a null bundle, and implementations must handle that.
   */
  void onRestoreInstanceState(@Nullable Bundle bundle);
  void onUserLeaveHint();
  void onDetachedFromActivityForConfigChanges();
}
