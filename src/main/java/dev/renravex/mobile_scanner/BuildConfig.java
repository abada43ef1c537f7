package dev.renravex.mobile_scanner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dev.renravex.mobile_scanner";
  public static final String BUILD_TYPE = "release";
}
