package com.ralrovik.cameraconnectcast.watch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralrovik.cameraconnectcast";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 678;
  public static final String VERSION_NAME = "1.2";
}
