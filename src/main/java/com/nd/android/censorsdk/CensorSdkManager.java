/*
 * Resolves the censor server address from the app factory's component configuration and stores it
 * in CensorSdkConfig.BASE_URL, where the rest of the SDK reads it. Both initSdk overloads do the
 * same lookup with a fixed component id and key; only the first logs the result.
 */
package com.nd.android.censorsdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.censorsdk.common.CensorSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 *SDK入口类
 *
 */
public class CensorSdkManager {
    private static final String SERVER_URL = "censor_url";
    private static final String TAG = CensorSdkManager.class.getName();
    private static final String COMPONENT_ID = "com.nd.sdp.sensitivewordfilter.sensitivewordfilter";

    public CensorSdkManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //初始化，添加服务器地址信息
    public static void initSdk(Context context, String ComponentCode) {
        CensorSdkConfig.BASE_URL = getServerUrl(COMPONENT_ID, SERVER_URL);
        Logger.d(TAG, TAG + " server address = " + CensorSdkConfig.BASE_URL);

    }

    //初始化，添加服务器地址信息
    public static void initSdk() {
        CensorSdkConfig.BASE_URL = getServerUrl(COMPONENT_ID, SERVER_URL);
    }


    /**
     * Returns null if either argument is empty, if there is no config manager, or if the component
     * has no service bean. Otherwise it returns the property value with a trailing slash added
     * when missing, so "x/api" becomes "x/api/". An absent or empty property comes back unchanged.
     */
    public static String getServerUrl(String componentId, String serverKey) {
        if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(serverKey)) {
            return null;
        }

        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean(componentId);
            if (configBean != null) {
                String server = configBean.getProperty(serverKey, (String) null);
                if (!TextUtils.isEmpty(server) && !server.endsWith("/")) {
                    server = server + "/";
                }
                return server;
            }
        }
        return null;
    }

}
