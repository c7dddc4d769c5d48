package com.nd.sdp.android.password;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.nd.sdp.android.password";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String GIT_VERSION = "a140bd8";
    public static final String COMPONENT_NAME = "com.nd.sdp.android.password-input";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "0.0.9." + GIT_VERSION;

    public BuildConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
