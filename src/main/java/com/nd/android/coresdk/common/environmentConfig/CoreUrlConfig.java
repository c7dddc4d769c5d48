/*
 * Lazily resolves the core service address from the ENTITY_GROUP_URL setting, falls back to a
 * built-in address and caches whichever one is chosen.
 */
package com.nd.android.coresdk.common.environmentConfig;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Core服务地址
 */
public class CoreUrlConfig {
    private static String coreUrl;

    public CoreUrlConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getCoreUrl() {
        // After the first call coreUrl is never empty, so the configuration is not consulted
        // again.
        if (TextUtils.isEmpty(coreUrl)) {
            coreUrl = IMConfigManager.getConfig("ENTITY_GROUP_URL");
            if (TextUtils.isEmpty(coreUrl)) {
                coreUrl = "https://imcore.corp.example/v0.2/api";
            }
        }

        return coreUrl;
    }
}
