package com.nd.sdp.userinfoview.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.nd.sdp.userinfoview.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 75;
  public static final String VERSION_NAME = "0.7.5.uivsdk";
  public static final String mVersionName = "0.7.5.uivsdk";
  public static final String mGitHeadSha = "67216edb694e7e7347ff8a4fabff8a56c507ab4f";
  public static final String mSdpBuildBranch = "unknown";
  public static final String mGitRevision = "232";
  public static final String mGitHeadShortSha = "67216ed";
  public static final String mPomVersion = "" + VERSION_CODE;
}
