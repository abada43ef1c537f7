package com.vallelia.preferences.ido_shared_preferences;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.vallelia.preferences.ido_shared_preferences";
  public static final String BUILD_TYPE = "release";
}
