package com.nd.pbl.vipcomponent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String COMPONENT_NAME = "com.nd.pbl.vip-component";
    public static final String APPLICATION_ID = "com.nd.pbl.vipcomponent";
    public static final int VERSION_CODE = -1;
    public static final String GIT_VERSION = "c334bb4";
    public static final String VERSION_NAME = "0.8.20."+GIT_VERSION;
}
