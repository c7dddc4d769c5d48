package com.nd.social3.org;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.social3.org";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  public static final String mGitHeadSha = "77c69752be92ec36abfad2ddd3621fc18244ed43";
  public static final String mGitHeadShortSha = "77c6975";
  public static final String mGitRevision = "384";
  public static final String mPomVersion = "60";
  public static final String mSdpBuildBranch = "unknown";
  public static final String mVersionName = "0.7.3.3";

  public BuildConfig() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
