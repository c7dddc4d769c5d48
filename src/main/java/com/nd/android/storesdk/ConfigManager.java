/*
 * Keeps the store and logistics URL providers in one enum instance. Whenever one is set, its URL
 * is published to ClientResource as the global argument "baseURL" or "logisticBaseURL". A null
 * provider or an empty URL is logged instead of bound, and in that case this code leaves any
 * earlier binding alone.
 */
package com.nd.android.storesdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

public enum ConfigManager {
    INSTANCE;

    private IStoreConfig mConfigInterface;
    private ILogisticsConfig mILogisticsConfig;

    ConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The provider is stored before its URL is checked, so a null or empty one still replaces the
     * previous provider even when nothing gets bound.
     */
    public void setStoreConfig(IStoreConfig pConfigInterface) {
        mConfigInterface = pConfigInterface;
        try {
            ClientResource.bindGlobalArgument("baseURL", getStoreUrl());
        } catch (IllegalArgumentException e) {
            Logger.e("ConfigManager", e.getMessage());
        }
    }

    /**
     * Throws instead of returning null, so the caller's catch decides the outcome; the provider's
     * getter runs twice, once to test and once to return.
     */
    private String getStoreUrl() {
        if (mConfigInterface == null || TextUtils.isEmpty(mConfigInterface.getStoreUrl())) {
            throw new IllegalArgumentException("商城服务域名未配置");
        }

        return mConfigInterface.getStoreUrl();
    }

    public void setLogisticsConfig(ILogisticsConfig pLogisticsConfig) {
        mILogisticsConfig = pLogisticsConfig;
        try {
            ClientResource.bindGlobalArgument("logisticBaseURL", getLogisticsUrl());
        } catch (IllegalArgumentException e) {
            Logger.e("ConfigManager", e.getMessage());
        }
    }

    private String getLogisticsUrl() {
        if (mILogisticsConfig == null || TextUtils.isEmpty(mILogisticsConfig.getLogisticsUrl())) {
            throw new IllegalArgumentException("物流服务域名未配置");
        }

        return mILogisticsConfig.getLogisticsUrl();
    }
}
