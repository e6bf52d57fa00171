package com.lt.beanie_village;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lt.dddcz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lt_taptap";
  public static final int VERSION_CODE = 261901108;
  public static final String VERSION_NAME = "3.1.3";
}
