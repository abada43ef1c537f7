/*
 * Registers the app's plugins with a new engine, one line each; the engine calls registerWith from
 * its constructor. IdoSportPlugin is registered by SportHelper.init.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    // issue 3: sport, prefs, contacts, location

    // issue 4: watch bridge

    // issue 5: social login

    // issue 6: native tools, reader, alexa, ntf

    // issue 7: camera

    // issue 8: video dial
    flutterEngine.getPlugins().add(new com.example.video.dial.video_dial.VideoDialPlugin());

    // issue 9: watch helpers
    flutterEngine.getPlugins().add(new ido.watch.app_common_plugin.AppCommonPlugin());
    flutterEngine.getPlugins().add(new ido.watch.media_plugin.MediaPlugin());
    flutterEngine.getPlugins().add(ido.watch.music_plugin.MusicPluginHelper.getInstance());

    // issue 10: call reminder

    // issue 11: notifications

    // issue 12: scales 1

    // issue 13: scales 2

    // issue 14: scales 3

    // issue 15: scales 4

    // issue 16: scales 5

    // issue 17: OTA

    // issue 18: library pieces
  }
}
