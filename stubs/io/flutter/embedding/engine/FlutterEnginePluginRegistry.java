/*
 * Stand-in for the Flutter engine's plugin registry and activity control surface: it attaches the
 * project's plugins (io.flutter.embedding.engine.plugins.FlutterPlugin) to the engine, hands
 * activity-aware plugins a binding to the activity that shows the engine, and forwards that
 * activity's events to the listeners the plugins add to the binding.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plugins are kept one per class, in the order they were added, and at most one activity binding
 * exists at a time. The forwarding methods do nothing while no activity is attached. They walk
 * copies of the listener lists, so a listener may remove itself while it runs.
 */
public class FlutterEnginePluginRegistry implements io.flutter.embedding.engine.plugins.PluginRegistry, ActivityControlSurface {
  private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private ExclusiveAppComponent<Activity> activityComponent;
  private Binding activityBinding;

  FlutterEnginePluginRegistry(Context appContext, FlutterEngine engine) {
    pluginBinding = new FlutterPlugin.FlutterPluginBinding(appContext, engine, engine.getDartExecutor(),
        new TextureRegistry() {}, new PlatformViewRegistry() {}, new Assets(), null);
  }

  /** Adds a plugin once per class, attaching it to the engine and to the current activity. */
  public void add(FlutterPlugin plugin) {
    if (plugins.containsKey(plugin.getClass())) {
      return;
    }
    plugins.put(plugin.getClass(), plugin);
    plugin.onAttachedToEngine(pluginBinding);
    if (plugin instanceof ActivityAware && activityBinding != null) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  @Override
  public void addPlugin(FlutterPlugin plugin) {
    add(plugin);
  }

  @Override
  public void addPlugins(Set<FlutterPlugin> plugins) {
    for (FlutterPlugin plugin : plugins) {
      add(plugin);
    }
  }

  @Override
  public void removePlugin(Class<? extends FlutterPlugin> pluginClass) {
    FlutterPlugin plugin = plugins.remove(pluginClass);
    if (plugin == null) {
      return;
    }
    if (plugin instanceof ActivityAware && activityBinding != null) {
      ((ActivityAware) plugin).onDetachedFromActivity();
    }
    plugin.onDetachedFromEngine(pluginBinding);
  }

  @Override
  public void removePlugins(Set<Class<? extends FlutterPlugin>> pluginClasses) {
    for (Class<? extends FlutterPlugin> pluginClass : pluginClasses) {
      removePlugin(pluginClass);
    }
  }

  @Override
  public boolean hasPlugin(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.containsKey(pluginClass);
  }

  @Override
  public FlutterPlugin getPlugin(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.get(pluginClass);
  }

  @Override
  public void removeAll() {
    for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
      removePlugin(pluginClass);
    }
  }

  @Override
  public void onAttachedWithLifecycle(ExclusiveAppComponent<Activity> component, HiddenLifecycleReference lifecycle) {
    if (activityComponent != null) {
      activityComponent.detachFromFlutterEngine();
      onDetachedFromActivity();
    }
    activityComponent = component;
    activityBinding = new Binding(component.getAppComponent(), lifecycle);
    // In this stub, plugins always get onAttachedToActivity, even after a configuration-change
    // detach; Flutter's registry calls onReattachedToActivityForConfigChanges in that case.
    for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }
  }

  @Override
  public void onDetachedFromActivity() {
    if (activityBinding == null) {
      return;
    }
    for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
    }
    activityBinding = null;
    activityComponent = null;
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // This stub detaches plugins fully through onDetachedFromActivity; Flutter's registry calls
    // each activity-aware plugin's onDetachedFromActivityForConfigChanges instead, so the plugin
    // can expect to be reattached.
    onDetachedFromActivity();
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean handled = false;
    if (activityBinding != null) {
      for (PluginRegistry.ActivityResultListener l : new ArrayList<>(activityBinding.resultListeners)) {
        handled = l.onActivityResult(requestCode, resultCode, data) || handled;
      }
    }
    return handled;
  }

  @Override
  public void onNewIntent(Intent intent) {
    if (activityBinding != null) {
      for (PluginRegistry.NewIntentListener l : new ArrayList<>(activityBinding.newIntentListeners)) {
        l.onNewIntent(intent);
      }
    }
  }

  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean handled = false;
    if (activityBinding != null) {
      for (PluginRegistry.RequestPermissionsResultListener l :
          new ArrayList<>(activityBinding.permissionListeners)) {
        handled = l.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
      }
    }
    return handled;
  }

  @Override
  public void onSaveInstanceState(Bundle outBundle) {
    if (activityBinding != null) {
      for (ActivityPluginBinding.OnSaveInstanceStateListener l : new ArrayList<>(activityBinding.stateListeners)) {
        l.onSaveInstanceState(outBundle);
      }
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle bundle) {
    if (activityBinding != null) {
      for (ActivityPluginBinding.OnSaveInstanceStateListener l : new ArrayList<>(activityBinding.stateListeners)) {
        l.onRestoreInstanceState(bundle);
      }
    }
  }

  @Override
  public void onUserLeaveHint() {
    if (activityBinding != null) {
      for (PluginRegistry.UserLeaveHintListener l : new ArrayList<>(activityBinding.leaveHintListeners)) {
        l.onUserLeaveHint();
      }
    }
  }

  /** Forwards a focus change of the activity to the plugins' listeners. */
  public void onWindowFocusChanged(boolean hasFocus) {
    if (activityBinding != null) {
      for (PluginRegistry.WindowFocusChangedListener l : new ArrayList<>(activityBinding.focusListeners)) {
        l.onWindowFocusChanged(hasFocus);
      }
    }
  }

  private static final class Binding implements ActivityPluginBinding {
    private final Activity activity;
    private final HiddenLifecycleReference lifecycle;
    /**
     * These are lists, so a listener added twice runs twice, and listeners run in the order they
     * were added; Flutter's binding keeps them in hash sets.
     */
    final List<PluginRegistry.NewIntentListener> newIntentListeners = new ArrayList<>();
    final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
    final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();
    final List<PluginRegistry.WindowFocusChangedListener> focusListeners = new ArrayList<>();
    final List<OnSaveInstanceStateListener> stateListeners = new ArrayList<>();
    final List<PluginRegistry.UserLeaveHintListener> leaveHintListeners = new ArrayList<>();

    Binding(Activity activity, HiddenLifecycleReference lifecycle) {
      this.activity = activity;
      this.lifecycle = lifecycle;
    }

    @Override
    public void addOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
      newIntentListeners.add(listener);
    }

    @Override
    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
      resultListeners.add(listener);
    }

    @Override
    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
      permissionListeners.add(listener);
    }

    @Override
    public void c(PluginRegistry.WindowFocusChangedListener listener) {
      focusListeners.add(listener);
    }

    @Override
    public void b(OnSaveInstanceStateListener listener) {
      stateListeners.add(listener);
    }

    @Override
    public void f(PluginRegistry.UserLeaveHintListener listener) {
      leaveHintListeners.add(listener);
    }

    @Override
    public void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
      newIntentListeners.remove(listener);
    }

    @Override
    public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
      resultListeners.remove(listener);
    }

    @Override
    public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
      permissionListeners.remove(listener);
    }

    @Override
    public void h(PluginRegistry.WindowFocusChangedListener listener) {
      focusListeners.remove(listener);
    }

    @Override
    public void i(OnSaveInstanceStateListener listener) {
      stateListeners.remove(listener);
    }

    @Override
    public void k(PluginRegistry.UserLeaveHintListener listener) {
      leaveHintListeners.remove(listener);
    }

    @Override
    public Object getLifecycle() {
      return lifecycle;
    }

    @Override
    public Activity getActivity() {
      return activity;
    }
  }

  /** Asset paths inside the app's bundle, as the engine lays them out. */
  private static final class Assets implements FlutterPlugin.AssetPathResolver {
    @Override
    public String getAssetFilePathByName(String name) {
      return "flutter_assets/" + name;
    }

    @Override
    public String getAssetFilePathByNameAndPackage(String name, String packageName) {
      return getAssetFilePathByName("packages/" + packageName + "/" + name);
    }

    @Override
    public String getAssetFilePath(String assetName) {
      return getAssetFilePathByName(assetName);
    }

    @Override
    public String getAssetFilePathByPackage(String assetName, String packageName) {
      return getAssetFilePathByNameAndPackage(assetName, packageName);
    }
  }
}
