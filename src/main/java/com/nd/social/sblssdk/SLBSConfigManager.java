/*
 * Enum singleton that holds the LBS service base URL and publishes it as ClientResource's
 * "slbs_baseURL" global argument, which request paths such as "${slbs_baseURL}slbs" expand.
 * setConfig stores the new value first because it publishes it through getBaseUrl. getBaseUrl
 * rejects an empty URL and adds a trailing "/".
 */
package com.nd.social.sblssdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * 配置的统一管理
 */
public enum SLBSConfigManager {

    INSTANCE;

    private String mBaseUrl;

    SLBSConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置配置
     *
     * @param pBaseUrl
     */
    public void setConfig(String pBaseUrl) {
        String previous = this.mBaseUrl;
        this.mBaseUrl = pBaseUrl;
        try {
            ClientResource.bindGlobalArgument("slbs_baseURL", getBaseUrl());
        } catch (IllegalArgumentException e) {
            // An empty url is only logged and restores the previous value, so it stays in step
            // with the global argument.
            this.mBaseUrl = previous;
            Logger.e(TAG, e.getMessage());
        }

    }

    public String getBaseUrl() {

        if (TextUtils.isEmpty(mBaseUrl)) {
            throw new IllegalArgumentException("LBS服务域名未配置");
        }
        if (!TextUtils.isEmpty(mBaseUrl) && !mBaseUrl.endsWith("/")) {
            mBaseUrl = mBaseUrl + "/";
        }
        return mBaseUrl;
    }

    private static final String TAG = SLBSConfigManager.class.getSimpleName();
}
