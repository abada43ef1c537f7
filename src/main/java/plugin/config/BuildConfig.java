package plugin.config;

@SuppressWarnings("WeakerAccess")
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.fluttercandies.flutter_image_compress";

  public static final String BUILD_TYPE = "release";
}
