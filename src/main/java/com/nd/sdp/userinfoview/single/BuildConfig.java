package com.nd.sdp.userinfoview.single;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public BuildConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.nd.sdp.userinfoview.single";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 75;
    public static final String VERSION_NAME = "0.7.5.uivsingle";
    public static final String mPomVersion = "75";
    public static final String mSdpBuildBranch = "unknown";
    public static final String mGitRevision = "278";
    public static final String mGitHeadSha = "53ffc0ff6a13e277e3c647d8aea90a2ee60a2290";
    public static final String mGitHeadShortSha = "53ffc0f";
    public static final String mVersionName = "0.7.5.uivsingle";
}
