package com.nd.sdp.android.ranking;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.nd.sdp.android.ranking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "6.0.3.c02caa5";
  // Fields from build type: release
  public static final String GIT_VERSION = "c02caa5";
  public static final Boolean MY_RANK_FIX = true;
  public static final String COMPONENT_NAME = "com.nd.pbl.rankinglist.android.pblrankinglist";
  public static final int RANKING_ENV = 1;
  public static final int RANKING_SHOW_TYPE = 2;
  public static final Boolean RANKING_JUMP_PERSONAL = true;
  public static final Boolean RANKING_SEND_FLOWER = true;
  public static final Boolean RANKING_SHOW_HELP_BUTTON = true;
  public static final Boolean RANKING_SHOW_MY_RANK = true;

  public BuildConfig() {
    // 引用 Hack 类，分支不会执行
    if (Boolean.FALSE) {
        System.out.println(Hack.class);
    }
  }

}
