package com.obtevel.hellodaemon;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obtevel.hellodaemon";
  public static final String BUILD_TYPE = "release";
}
