/*
 * The foreground-notification settings that Dart passes with startForeground: the notification's
 * title, text, icon resource ({name, defType}, see ResourceRef) and ongoing flag, and whether the
 * service holds a partial wake lock and a high-performance Wi-Fi lock while in the foreground.
 * fromMap returns null for a null map; a missing key leaves its value null or false.
 */
package com.vallelia.location.amap_android;

import java.util.Map;

public class PushManager {
  private final String title;
  private final String text;
  private final ResourceRef icon;
  private final boolean ongoing;
  private final boolean wakeLockEnabled;
  private final boolean wifiLockEnabled;

  private PushManager(String title, String text, ResourceRef icon, boolean ongoing,
                      boolean wakeLockEnabled, boolean wifiLockEnabled) {
    this.title = title;
    this.text = text;
    this.icon = icon;
    this.ongoing = ongoing;
    this.wakeLockEnabled = wakeLockEnabled;
    this.wifiLockEnabled = wifiLockEnabled;
  }

  @SuppressWarnings("unchecked")
  public static PushManager fromMap(Map<String, Object> arguments) {
    if (arguments == null) return null;
    return new PushManager(
        (String) arguments.get("title"),
        (String) arguments.get("text"),
        ResourceRef.fromMap((Map<String, Object>) arguments.get("icon")),
        Boolean.TRUE.equals(arguments.get("ongoing")),
        Boolean.TRUE.equals(arguments.get("wakeLockEnabled")),
        Boolean.TRUE.equals(arguments.get("wifiLockEnabled")));
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return text;
  }

  public ResourceRef getIcon() {
    return icon;
  }

  public boolean isOngoing() {
    return ongoing;
  }

  public boolean isWakeLockEnabled() {
    return wakeLockEnabled;
  }

  public boolean isWifiLockEnabled() {
    return wifiLockEnabled;
  }
}
