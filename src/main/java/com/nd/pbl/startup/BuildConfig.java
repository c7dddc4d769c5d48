package com.nd.pbl.startup;

import com.nd.sdp.imapp.fix.Hack;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.nd.pbl.startup";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "0.6.9.a2bfa49";
    public static final String GIT_VERSION = "a2bfa49";
    public static final String COMPONENT_NAME = "com.nd.pbl.startup-alert";

    public BuildConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
