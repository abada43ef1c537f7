/*
 * Serves Dart's shared preferences on the "ido_shared_preferences" channel. Values live in the app's
 * "FlutterSharedPreferences" file under the keys Dart gives: booleans, integers (as longs) and
 * strings as themselves, doubles and string lists as strings behind a marker prefix, so that getAll
 * hands each back with its type. The work runs on one background thread and the reply comes on the
 * main thread; a call with arguments of the wrong type answers an error.
 */
package com.vallelia.preferences.ido_shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallelia.preferences.ido_shared_preferences.sharedpreferences.TimeoutExecutors;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

class MethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
  private static final String SHARED_PREFERENCES_NAME = "FlutterSharedPreferences";
  private static final String DOUBLE_PREFIX = "ido_shared_preferences.double:";
  private static final String LIST_PREFIX = "ido_shared_preferences.list:";

  private final SharedPreferences preferences;
  private final ExecutorService executor = TimeoutExecutors.newNamedExecutor("ido_shared_preferences");
  private final Handler handler = new Handler(Looper.getMainLooper());

  MethodCallHandlerImpl(Context context) {
    preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    executor.execute(() -> {
      try {
        Object value = handle(call);
        handler.post(() -> {
          if (value == null) {
            result.notImplemented();
          } else {
            result.success(value);
          }
        });
      } catch (RuntimeException | JSONException e) {
        handler.post(() -> result.error("error", e.toString(), null));
      }
    });
  }

  /** Does the call's work; null for a method this channel does not know. */
  private Object handle(MethodCall call) throws JSONException {
    String key = call.argument("key");
    SharedPreferences.Editor editor = preferences.edit();
    switch (call.method) {
      case "getAll":
        return getAll();
      case "setBool":
        return editor.putBoolean(key, call.<Boolean>argument("value")).commit();
      case "setInt":
        return editor.putLong(key, call.<Number>argument("value").longValue()).commit();
      case "setDouble":
        return editor.putString(key, DOUBLE_PREFIX + call.<Number>argument("value").doubleValue()).commit();
      case "setString":
        return editor.putString(key, call.<String>argument("value")).commit();
      case "setStringList":
        return editor.putString(key, LIST_PREFIX + new JSONArray(call.<List<String>>argument("value"))).commit();
      case "remove":
        return editor.remove(key).commit();
      case "clear":
        return editor.clear().commit();
      case "commit":
        // Every write above is committed as it is made.
        return true;
      default:
        return null;
    }
  }

  private Map<String, Object> getAll() throws JSONException {
    Map<String, Object> all = new HashMap<>();
    for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
      Object value = entry.getValue();
      if (value instanceof String && ((String) value).startsWith(DOUBLE_PREFIX)) {
        value = Double.valueOf(((String) value).substring(DOUBLE_PREFIX.length()));
      } else if (value instanceof String && ((String) value).startsWith(LIST_PREFIX)) {
        JSONArray array = new JSONArray(((String) value).substring(LIST_PREFIX.length()));
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
          list.add(array.getString(i));
        }
        value = list;
      }
      all.put(entry.getKey(), value);
    }
    return all;
  }
}
