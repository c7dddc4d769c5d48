package com.nd.module_collections.sdk.http;

import android.text.TextUtils;

import com.nd.module_collections.CollectionsComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * 收藏服务的地址（服务配置 COLLECTIONS_ENVKEY）和图片是否取 webp 缩略图
 */
public enum CollectionsConfig {
    INSTANCE;
    private static final String COLLECTIONS_ENVKEY = "COLLECTIONS_ENVKEY";

    private static boolean sWebpEnable;
    private String mHostUrl;

    /**
     * 从组件的服务配置读取收藏服务地址；没有配置时保持原值
     */
    public void initHostUrl() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean bean = configManager.getServiceBean(CollectionsComponent.COLLECTIONS_COMPONENT_ID);
            if (bean != null) {
                String host = bean.getProperty(COLLECTIONS_ENVKEY, null);
                if (!TextUtils.isEmpty(host)) {
                    mHostUrl = host;
                }
            }
        }
    }

    public String getHostUrl() {
        if (TextUtils.isEmpty(mHostUrl)) {
            initHostUrl();
        }
        return mHostUrl;
    }

    public static void setWebpEnable(boolean enable) {
        sWebpEnable = enable;
    }

    public static boolean isWebpEnable() {
        return sWebpEnable;
    }
}
