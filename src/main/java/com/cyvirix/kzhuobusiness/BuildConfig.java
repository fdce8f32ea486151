package com.cyvirix.kzhuobusiness;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvirix.kzhuobusiness";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_yybao";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "3.1.0";
  public static final boolean ENABLED = false;
}
