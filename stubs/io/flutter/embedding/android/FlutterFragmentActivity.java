/*
 * Stand-in for Flutter's FlutterFragmentActivity (no Flutter UI is drawn here): an androidx
 * FragmentActivity that takes up the cached engine named by getCachedEngineId() (or makes its own),
 * calls configureFlutterEngine, attaches the engine's activity-aware plugins to itself and forwards
 * activity results, new intents, permission results and the other activity events to them.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Whether the engine came from the cache decides its end: on destroy, a cached engine is only
 * detached from this activity, while an engine made here is also destroyed.
 */
public class FlutterFragmentActivity extends FragmentActivity {
  private FlutterEngine flutterEngine;
  private boolean ownsEngine;

  /**
   * This stub always returns null, so each activity makes and destroys its own engine unless a
   * subclass overrides this; Flutter's FlutterFragmentActivity reads the id from the launching
   * intent.
   */
  public String getCachedEngineId() {
    return null;
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {}

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String engineId = getCachedEngineId();
    if (engineId != null) {
      flutterEngine = FlutterEngineCache.getInstance().get(engineId);
      if (flutterEngine == null) {
        throw new IllegalStateException(
            "The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
      }
    } else {
      flutterEngine = new FlutterEngine(this, null);
      ownsEngine = true;
    }
    configureFlutterEngine(flutterEngine);
    final Activity activity = this;
    flutterEngine.getPlugins().onAttachedWithLifecycle(new ExclusiveAppComponent<Activity>() {
      @Override
      public Activity getAppComponent() {
        return activity;
      }

      @Override
      public void detachFromFlutterEngine() {}
    }, new HiddenLifecycleReference(getLifecycle()));
  }

  @Override
  protected void onDestroy() {
    if (isChangingConfigurations()) {
      flutterEngine.getPlugins().onDetachedFromActivityForConfigChanges();
    } else {
      flutterEngine.getPlugins().onDetachedFromActivity();
    }
    if (ownsEngine) {
      flutterEngine.destroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    flutterEngine.getPlugins().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    flutterEngine.getPlugins().onNewIntent(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    flutterEngine.getPlugins().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    flutterEngine.getPlugins().onSaveInstanceState(outState);
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    flutterEngine.getPlugins().onUserLeaveHint();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    flutterEngine.getPlugins().onWindowFocusChanged(hasFocus);
  }
}
