/*
 * Registers the app's plugins with a new engine, one line each; the engine calls registerWith from
 * its constructor. IdoSportPlugin is registered by SportHelper.init.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
  }
}
