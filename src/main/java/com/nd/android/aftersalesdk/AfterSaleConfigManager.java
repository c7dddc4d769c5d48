package com.nd.android.aftersalesdk;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * Process-wide holder of the after-sale service's address; setting it binds the address as the
 * global argument the after-sale DAOs' URLs start with.
 */
public enum AfterSaleConfigManager {
    INSTANCE;

    private IAfterSaleConfig mConfig;

    public void setConfig(IAfterSaleConfig config) {
        mConfig = config;
        try {
            ClientResource.bindGlobalArgument("afterSaleBaseURL", getUrl());
        } catch (IllegalArgumentException e) {
            Logger.e("AfterSaleConfigManager", e.getMessage());
        }
    }

    /**
     * Throws IllegalArgumentException when no config is set or its URL is empty.
     */
    public String getUrl() {
        if (mConfig == null || TextUtils.isEmpty(mConfig.getUrl())) {
            throw new IllegalArgumentException("售后服务域名未配置");
        }
        return mConfig.getUrl();
    }
}
