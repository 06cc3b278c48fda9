package com.torvetra.launcher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvetra.launcher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String CHANNEL = "yingyongbao";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "privacyLauncher1.0.4";
  public static final boolean isDebug = false;
  public static final String ServerAddress = "http://server.example";
  public static final String apiVersion = "/api/v1.1/";

}
