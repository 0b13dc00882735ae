package com.garnedor.mp.sdk.todolib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garnedor.mp.sdk.todolib";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_DEBUG = false;
}
