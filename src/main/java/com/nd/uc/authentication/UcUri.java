/*
 * Holds the constant pieces used to build user-center request paths: a config key, the placeholder
 * form of that key, a version segment and resource names. The private constructor means no
 * instances are made.
 */
package com.nd.uc.authentication;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public final class UcUri implements Serializable {

    public static final String HTTP_CONFIG_KEY_UC_BASE_URL = "UCBaseUrlV10";
    /**
     * Resolves to "${UCBaseUrlV10}", the placeholder that UserCacheDao puts in front of its
     * resource paths.
     */
    public static final String HTTP_CONFIG_VALUE_UC_BASE_URL = "${" + HTTP_CONFIG_KEY_UC_BASE_URL + "}";
    public static final String UC_VERSION = "v1.0/";

    public static final String API_MODEL_TOKEN = "tokens";

    public static final String API_MODEL_SERVER_TIME = "server/time";
    public static final String API_MODEL_USER = "users";
    public static final String API_MODEL_SMS = "smses";

    private UcUri(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getUcServerUrl() {
        return "https://uc-api.example/";
    }
}
