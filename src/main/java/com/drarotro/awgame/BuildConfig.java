package com.drarotro.awgame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.drarotro.awgame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "awswdzcny";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String APP_NAME = "我的总裁女友";
  public static final String GAME_ID = "1035";
  public static final String GAME_KEY = "YOUR_GAME_KEY";
  public static final String GAME_INFO_URL = "awswdzcny";
  public static final String WEIXIN_APPKEY = "YOUR_WEIXIN_APPID";
  public static final String MTA_APPKEY = "";
}
