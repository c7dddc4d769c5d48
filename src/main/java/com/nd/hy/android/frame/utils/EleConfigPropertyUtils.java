/*
 * Reads settings of the elearning configs component through the AppFactory configuration API. A
 * lazily created instance caches that component's config bean for the multi-project flag, while
 * getServerHost looks up host values on every call, first in the requested service's bean and then
 * in the configs component's bean. getServerPlatform wraps that lookup in an IPlatform whose base
 * URL is resolved each time it is asked for.
 */
package com.nd.hy.android.frame.utils;

import com.nd.hy.android.frame.protocol.IPlatform;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;

public class EleConfigPropertyUtils {

    /**
     * 是否多项目的key
     */
    public static final String IS_MUTUAL_PROJECT_PROPERTY_KEY = "is_mutil_project";


    public static final String CONFIG_COMPONENT_ID = "com.nd.sdp.component.elearning-configs";
    public static final String SERVICE_CONFIG_KEY = "eappkey";
    public static final String SERVICE_CONFIG_HOST = "host";

    private static EleConfigPropertyUtils mInstance;
    private IConfigBean mConfigProperty;

    /**
     * Creates the instance on first call without synchronization; the public constructor also lets
     * other code build separate instances.
     */
    public static EleConfigPropertyUtils getInstatce() {
        if (null == mInstance)
            mInstance = new EleConfigPropertyUtils();
        return mInstance;
    }

    public EleConfigPropertyUtils() {
        // If the component is not registered yet, mConfigProperty stays null and
        // IsMutilProjectMode tries again later.
        ComponentBase elearningConfigBase = AppFactory.instance().getComponent(CONFIG_COMPONENT_ID);
        if (null != elearningConfigBase) {
            mConfigProperty = elearningConfigBase.getComponentConfigBean();
        }
    }

    /**
     * When the config was missing, a fresh instance is built and stored, and this instance
     * takes over its config before answering.
     */
    public boolean IsMutilProjectMode() {
        if (null == mConfigProperty) {
            mInstance = new EleConfigPropertyUtils();
            mConfigProperty = mInstance.mConfigProperty;
        }

        // A missing config bean and a missing key both give false.
        return null != mConfigProperty ? mConfigProperty.getPropertyBool(IS_MUTUAL_PROJECT_PROPERTY_KEY, false) : false;
    }

    public IPlatform getServerPlatform() {

        return new IPlatform() {
            @Override
            public String getBaseUrl() {
                return getServerHost(CONFIG_COMPONENT_ID, SERVICE_CONFIG_KEY, SERVICE_CONFIG_HOST);
            }
        };
    }

    public static String getServerHost(String serviceID, String eAppKey, String host) {
        IConfigManager configManager = AppFactory.instance().getConfigManager(); //获取配置文件管理类
        IConfigBean serviceConfigBean = configManager.getServiceBean(serviceID, false);// 获取serviceId模块的配置
        // For example, getServerPlatform passes "eappkey" and "host", so the property looked up is
        // "eappkey_host".
        eAppKey += "_" + host;
        String domain = serviceConfigBean != null ? serviceConfigBean.getProperty(eAppKey, "") : "";
        if (domain.isEmpty()) {
            // This fallback uses the configs component bean when it exists.
            serviceConfigBean = configManager.getServiceBean(CONFIG_COMPONENT_ID, false);
            domain = serviceConfigBean != null ? serviceConfigBean.getProperty(eAppKey, "") : "";
        }

        // When neither bean has the key, this is the default handed to getProperty.
        return domain;
    }

    public static String getServerHost(String eAppKey, String host) {
        return getServerHost(CONFIG_COMPONENT_ID, eAppKey, host);
    }

}
