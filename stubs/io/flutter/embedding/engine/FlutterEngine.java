/*
 * Stand-in for Flutter's FlutterEngine (no Flutter engine runs here): a DartExecutor as messenger and
 * a plugin registry. Like the real engine, the constructor registers the app's plugins through
 * io.flutter.plugins.GeneratedPluginRegistrant.registerWith(engine).
 */
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
  private final DartExecutor dartExecutor = new DartExecutor();
  private final FlutterEnginePluginRegistry plugins;

  public FlutterEngine(Context context, String[] dartVmArgs) {
    Context appContext = context.getApplicationContext();
    plugins = new FlutterEnginePluginRegistry(appContext != null ? appContext : context, this);
    try {
      Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
          .getMethod("registerWith", FlutterEngine.class)
          .invoke(null, this);
    } catch (ClassNotFoundException e) {
      Log.w("FlutterEngine", "No GeneratedPluginRegistrant: no plugins registered");
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("GeneratedPluginRegistrant failed", e.getCause());
    }
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public FlutterEnginePluginRegistry getPlugins() {
    return plugins;
  }

  public void destroy() {
    plugins.removeAll();
  }
}
