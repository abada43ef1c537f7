/* Stand-in for Flutter's PluginRegistry: the activity-event listener types that plugins implement. */
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }

  interface NewIntentListener {
    boolean onNewIntent(Intent intent);
  }

  interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }

  interface WindowFocusChangedListener {
    void onWindowFocusChanged(boolean hasFocus);
  }

  interface UserLeaveHintListener {
    void onUserLeaveHint();
  }
}
