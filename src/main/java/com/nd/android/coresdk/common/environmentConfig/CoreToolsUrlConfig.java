/*
 * Lazily resolves the core tools base address from the APP_MENU_URL setting, and uses a built-in
 * address when the setting is missing or empty.
 */
package com.nd.android.coresdk.common.environmentConfig;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 核心工具相关
 */

public class CoreToolsUrlConfig {
    public CoreToolsUrlConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String coreToolsUrl;

    /**
     * 返回核心工具地址
     */
    public static String getCoreToolsUrl() {
        // The first non-empty result, whether configured or the default, stays cached in the
        // static field from then on.
        if (TextUtils.isEmpty(coreToolsUrl)) {
            coreToolsUrl = IMConfigManager.getConfig("APP_MENU_URL");
            if (TextUtils.isEmpty(coreToolsUrl)) {
                coreToolsUrl = "https://im-tools.corp.example/v0.1";
            }
        }
        return coreToolsUrl;
    }
}
