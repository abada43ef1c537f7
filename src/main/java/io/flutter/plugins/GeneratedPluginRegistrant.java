/*
 * Registers the app's plugins with a new engine, one line each; the engine calls registerWith from
 * its constructor. IdoSportPlugin is registered by SportHelper.init.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    // issue 3: sport, prefs, contacts, location
    flutterEngine.getPlugins().add(new com.vallelia.preferences.ido_shared_preferences.IdoSharedPreferencesPlugin());
    flutterEngine.getPlugins().add(new com.vallelia.contacts.ido_contacts.IdoContactsPlugin());
    flutterEngine.getPlugins().add(new com.vallelia.location.amap_android.AMapLocationPlugin());

    // issue 4: watch bridge
    flutterEngine.getPlugins().add(new plugin.WearPlugin());

    // issue 5: social login
    flutterEngine.getPlugins().add(new com.bridador.sociallogin.SocialLoginPlugin());

    // issue 6: native tools, reader, alexa, ntf
    flutterEngine.getPlugins().add(new com.calvedex.native_channel.NativeChannelPlugin());
    flutterEngine.getPlugins().add(new com.calvedex.lordanix_reader_sdk.LordanixReaderSdkPlugin());

    // issue 7: camera
    flutterEngine.getPlugins().add(new app.buildinfo.DeviceCameraPlugin());

    // issue 8: video dial
    flutterEngine.getPlugins().add(new com.example.video.dial.video_dial.VideoDialPlugin());

    // issue 9: watch helpers
    flutterEngine.getPlugins().add(new ido.watch.app_common_plugin.AppCommonPlugin());
    flutterEngine.getPlugins().add(new ido.watch.media_plugin.MediaPlugin());
    flutterEngine.getPlugins().add(ido.watch.music_plugin.MusicPluginHelper.getInstance());

    // issue 10: call reminder
    flutterEngine.getPlugins().add(new ido.watch.call_reminder_plugin.CallReminderPlugin());

    // issue 11: notifications
    flutterEngine.getPlugins().add(new ido.watch.notification_plugin.NotificationPlugin());

    // issue 12: scales 1
    flutterEngine.getPlugins().add(new com.calvedex.lefu.lefu_sdk.LefuSdkPlugin());

    // issue 13: scales 2

    // issue 14: scales 3

    // issue 15: scales 4

    // issue 16: scales 5

    // issue 17: OTA

    // issue 18: library pieces
    flutterEngine.getPlugins().add(new com.example.flutter_bluetooth.FlutterBluetoothPlugin());
  }
}
