package com.bridador.sociallogin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridador.sociallogin";
  public static final String BUILD_TYPE = "release";
}
