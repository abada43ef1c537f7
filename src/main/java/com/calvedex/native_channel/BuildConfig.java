package com.calvedex.native_channel;

/**
 * BuildConfig 类用于提供构建时配置信息，包括调试状态、库包名和构建类型。
 */
public final class BuildConfig {

    /**
     * 是否处于调试状态。
     */
    public static final boolean DEBUG = false;

    /**
     * 库的包名。
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.calvedex.native_channel";

    /**
     * 当前构建类型。
     */
    public static final String BUILD_TYPE = "release";
}
