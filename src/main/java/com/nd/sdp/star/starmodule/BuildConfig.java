package com.nd.sdp.star.starmodule;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nd.sdp.star.starmodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "0.6.8.63940a1";
  public static final String GIT_VERSION = "63940a1";
  /**
   * Component全称，命名规范:<br/>
   * <code>
   *     public static final String COMPONENT_NAME = "com.nd.sdp.android.module-name";
   * </code>
   */
  public static final String COMPONENT_NAME = "com.nd.sdp.android.star-module";
}
