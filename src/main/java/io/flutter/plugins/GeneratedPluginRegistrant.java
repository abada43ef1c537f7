/*
 * Registers the app's plugins with a new engine, one line each; the engine calls registerWith from
 * its constructor. IdoSportPlugin is registered by SportHelper.init.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    // sport, prefs, contacts, location
    flutterEngine.getPlugins().add(new com.vallelia.preferences.ido_shared_preferences.IdoSharedPreferencesPlugin());
    flutterEngine.getPlugins().add(new com.vallelia.contacts.ido_contacts.IdoContactsPlugin());
    flutterEngine.getPlugins().add(new com.vallelia.location.amap_android.AMapLocationPlugin());

    // watch bridge
    flutterEngine.getPlugins().add(new plugin.WearPlugin());

    // social login
    flutterEngine.getPlugins().add(new com.bridador.sociallogin.SocialLoginPlugin());

    // native tools, reader, alexa, ntf
    flutterEngine.getPlugins().add(new com.calvedex.native_channel.NativeChannelPlugin());
    flutterEngine.getPlugins().add(new com.calvedex.lordanix_reader_sdk.LordanixReaderSdkPlugin());

    // camera
    flutterEngine.getPlugins().add(new app.buildinfo.DeviceCameraPlugin());

    // video dial
    flutterEngine.getPlugins().add(new com.example.video.dial.video_dial.VideoDialPlugin());

    // watch helpers
    flutterEngine.getPlugins().add(new ido.watch.app_common_plugin.AppCommonPlugin());
    flutterEngine.getPlugins().add(new ido.watch.media_plugin.MediaPlugin());
    flutterEngine.getPlugins().add(ido.watch.music_plugin.MusicPluginHelper.getInstance());

    // call reminder
    flutterEngine.getPlugins().add(new ido.watch.call_reminder_plugin.CallReminderPlugin());

    // notifications
    flutterEngine.getPlugins().add(new ido.watch.notification_plugin.NotificationPlugin());

    // body-fat scales
    flutterEngine.getPlugins().add(new com.calvedex.lefu.lefu_sdk.LefuSdkPlugin());

    // library pieces
    flutterEngine.getPlugins().add(new com.example.flutter_bluetooth.FlutterBluetoothPlugin());
  }
}
