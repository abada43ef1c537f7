/* Stand-in for Flutter's PlatformViewRegistry: no platform views are shown here, so it is a type only. */
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {}
