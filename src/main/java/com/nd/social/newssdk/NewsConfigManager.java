/*
 * Enum singleton that resolves the news service base address and publishes it as the global
 * argument trade_baseURL for REST client resources. iniConfig stores the given address, and
 * getStoreUrl falls back to the app factory configuration when that address is empty. getStoreUrl
 * also makes sure the address ends with a slash. If neither source supplies an address, the
 * resulting IllegalStateException is caught and logged, and nothing is bound.
 */
package com.nd.social.newssdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * App base url 管理
 */
public enum NewsConfigManager {
    INSTANCE;

    private String mBaseUrl;

    NewsConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化相关配置
     *
     * @param storeUrl 通用服务平台地址
     */
    public void iniConfig(String storeUrl) {
        // The value stored here may be replaced in getStoreUrl by the fallback or the
        // slash-terminated form.
        this.mBaseUrl = storeUrl;
        try {
            ClientResource.bindGlobalArgument("trade_baseURL", getStoreUrl());
        } catch (IllegalStateException e) {
            Logger.e("NewsConfigManager", e.getMessage());
        }
    }

    /**
     * 获取服务地址
     *
     * @return 服务地址
     */
    private String getStoreUrl() {
        if (TextUtils.isEmpty(mBaseUrl)) {
            // A null or empty stored address triggers the configuration lookup, and any value
            // found is kept in mBaseUrl.
            mBaseUrl = getServiceUrlFromFactory();
            if (TextUtils.isEmpty(mBaseUrl)) {
                throw new IllegalStateException("新闻服务域名未配置");
            }
        }
        //检查下配置的url格式是否正确
        if (!TextUtils.isEmpty(mBaseUrl) && !mBaseUrl.endsWith("/")) {
            // Normalizes the address so paths can be appended directly: a value ending in news
            // becomes news/, and one already ending in a slash is kept as is.
            mBaseUrl = mBaseUrl + "/";
        }
        return mBaseUrl;
    }

    /**
     * 获取公共平台的域名
     *
     * @return 平台的域名
     */
    public static String getServiceUrlFromFactory() {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean iConfigBean = null;
        if (manager != null) {
            // Reads property news_url of component com.nd.social.news. A missing manager, bean or
            // value yields an empty string.
            iConfigBean = manager.getServiceBean("com.nd.social.news");

            if (iConfigBean != null) {
                String url = iConfigBean.getProperty("news_url", "");
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return "";
    }
}
