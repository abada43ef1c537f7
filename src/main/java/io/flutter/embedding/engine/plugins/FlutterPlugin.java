/*
 * Plugin contract for a Flutter engine: one FlutterPluginBinding is handed to onAttachedToEngine
 * and onDetachedFromEngine. The binding is an immutable holder, set once in its constructor, for
 * the application context, engine, messenger, texture and platform-view registries, asset resolver
 * and an optional FlutterEngineGroup.
 */
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

public interface FlutterPlugin {

  /**
   * Turns asset names into file path strings, either from the name alone or from the name together
   * with a package name. All arguments are marked non-null.
   */
  interface AssetPathResolver {
    String getAssetFilePathByName(@NonNull String name);

    String getAssetFilePathByNameAndPackage(
            @NonNull String name, @NonNull String packageName);

    String getAssetFilePath(@NonNull String assetName);

    String getAssetFilePathByPackage(@NonNull String assetName, @NonNull String asset);
  }

  class FlutterPluginBinding {
    private final Context context;
    private final io.flutter.embedding.engine.FlutterEngine engine;
    private final BinaryMessenger messenger;
    private final TextureRegistry textureRegistry;
    private final PlatformViewRegistry platformViewRegistry;
    private final AssetPathResolver assetResolver;
    private final FlutterEngineGroup group;

    /**
     * Only group may be null. The other arguments are marked non-null but are stored
     * without checks, so a null passed anyway is returned unchanged by its getter.
     */
    public FlutterPluginBinding(
            @NonNull Context applicationContext,
            @NonNull io.flutter.embedding.engine.FlutterEngine flutterEngine,
            @NonNull BinaryMessenger binaryMessenger,
            @NonNull TextureRegistry textureRegistry,
            @NonNull PlatformViewRegistry platformViewRegistry,
            @NonNull AssetPathResolver assetResolver,
            @Nullable FlutterEngineGroup group) {
      this.context = applicationContext;
      this.engine = flutterEngine;
      this.messenger = binaryMessenger;
      this.textureRegistry = textureRegistry;
      this.platformViewRegistry = platformViewRegistry;
      this.assetResolver = assetResolver;
      this.group = group;
    }

    @NonNull
    public Context getApplicationContext() {
      return context;
    }

    @NonNull
    public BinaryMessenger getBinaryMessenger() {
      return messenger;
    }

    /**
     * Returns null when the binding was built without a FlutterEngineGroup, so plugins must check before use.
     */
    @Nullable
    public FlutterEngineGroup getEngineGroup() {
      return group;
    }

    @NonNull
    public AssetPathResolver getAssetResolver() {
      return assetResolver;
    }

    @NonNull
    @Deprecated
    public io.flutter.embedding.engine.FlutterEngine getFlutterEngine() {
      return engine;
    }
    @NonNull
    public PlatformViewRegistry getPlatformViewRegistry() {
      return platformViewRegistry;
    }

    @NonNull
    public TextureRegistry getTextureRegistry() {
      return textureRegistry;
    }
  }


  /**
   * All fields are final, so values read from the binding at attach time are still the same at
   * detach.
   */
  void onAttachedToEngine(@NonNull FlutterPluginBinding binding);

  void onDetachedFromEngine(@NonNull FlutterPluginBinding binding);
}
