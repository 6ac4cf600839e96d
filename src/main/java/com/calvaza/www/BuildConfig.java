package com.calvaza.www;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calvaza.www";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "job1s";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.2";
}
