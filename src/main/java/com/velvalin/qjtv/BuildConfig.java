package com.velvalin.qjtv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig  {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvalin.qjtv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "android_meizu";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean LOG_DEBUG = false;
}
