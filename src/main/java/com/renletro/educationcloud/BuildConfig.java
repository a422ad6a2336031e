package com.renletro.educationcloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renletro.educationcloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.5";
  // Fields from build type: release
  // Fields from default config.
  public static final String GIT_REVISION = "";
  public static final String BUILD_DATE = "2019-1-16 11:26:53";
}
