package com.example.video.dial.video_dial;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.video.dial.video_dial";
  public static final String BUILD_TYPE = "release";
}
