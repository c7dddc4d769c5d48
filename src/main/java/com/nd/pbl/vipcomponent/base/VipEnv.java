/*
 * Lazily created singleton that supplies the VIP host and VIP center URL. Each getter reads the
 * component's service config bean on every call. It returns the constructor value when there is no
 * bean and otherwise passes that value as the property default, so config changes apply without
 * recreating the instance.
 */
package com.nd.pbl.vipcomponent.base;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

public final class VipEnv {
    private String vipHost;
    private String vipCenterUrl;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    private static volatile VipEnv sInstance = null;

    public static VipEnv getInstance() {
        if (sInstance == null) {
            synchronized (VipEnv.class) {
                if (sInstance == null) {
                    VipEnv pblEnv = new VipEnv();
                    sInstance = pblEnv;
                }
            }
        }

        return sInstance;
    }

    private VipEnv() {
        vipHost="https://vipbeta.example";
        vipCenterUrl="http://vip-center-h5.example?_maf_menu_ids=none#!/vip";
    }

    public String getVipHost() {
        String defHost = vipHost;
        IConfigBean bean = AppFactory.instance().getConfigManager()
                .getServiceBean(VipConstant.COMPONENT_NAME);
        return bean == null ? defHost : bean.getProperty(KEY.ENV_VIP_HOST, defHost);
    }

    public String getVipCenterUrl() {
        String defHost = vipCenterUrl;
        IConfigBean bean = AppFactory.instance().getConfigManager()
                .getServiceBean(VipConstant.COMPONENT_NAME);
        return bean == null ? defHost : bean.getProperty(KEY.ENV_VIP_CENTER_URL, defHost);
    }

    /**
     * Property names read from the component's service config bean.
     */
    interface KEY {
        String ENV_VIP_HOST        = "envVipHost";
        String ENV_VIP_CENTER_URL = "envVipCenterUrl";
    }
}
