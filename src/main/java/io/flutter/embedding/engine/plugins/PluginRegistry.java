/*
 * Registry of FlutterPlugin instances: plugins are added as objects but are removed, tested and
 * looked up by their class. getPlugin is nullable for a class with no match.
 */
package io.flutter.embedding.engine.plugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public interface PluginRegistry {
    void addPlugin(@NonNull FlutterPlugin plugin);
    void addPlugins(@NonNull Set<FlutterPlugin> plugins);
    void removePlugin(@NonNull Class<? extends FlutterPlugin> pluginClass);
    void removePlugins(@NonNull Set<Class<? extends FlutterPlugin>> pluginClasses);
    boolean hasPlugin(@NonNull Class<? extends FlutterPlugin> pluginClass);
    @Nullable FlutterPlugin getPlugin(@NonNull Class<? extends FlutterPlugin> pluginClass);
    void removeAll();
}
