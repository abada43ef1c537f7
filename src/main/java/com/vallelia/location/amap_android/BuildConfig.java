package com.vallelia.location.amap_android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.vallelia.location.amap_android";
  public static final String BUILD_TYPE = "release";
}
