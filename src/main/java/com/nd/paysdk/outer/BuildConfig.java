package com.nd.paysdk.outer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.paysdk.outer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 263;
  public static final String VERSION_NAME = "2.6.3";
  public static final String SDK_VERSION = "2.6.3.180912";
  public static final boolean IGNORE_REINFORCE = false;
  public static final byte[] DES_KEY = new byte[24];
}
