/*
 * Reads string properties from the IM core SDK's component configuration bean. The bean is fetched
 * from the AppFactory config manager and reused once it is found. The other environment config
 * classes here all do their lookups through getConfig.
 */
package com.nd.android.coresdk.common.environmentConfig;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public class IMConfigManager {
    private static IConfigBean serviceBean;

    public IMConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when no bean is available. Otherwise it asks the bean for the key with null as
     * the fallback value, and logs the key and the result at debug level.
     */
    public static String getConfig(String key) {
        String value = null;
        IConfigBean serviceBean = getServiceBean();
        if (serviceBean != null) {
            value = serviceBean.getProperty(key, null);
            Log.d("IMConfigManager", "getConfig: " + key + ",result:" + value);
        }
        return value;
    }

    private static IConfigBean getServiceBean() {
        // When the config manager is null, serviceBean stays null, so the lookup is tried again on
        // the next call.
        if (serviceBean == null) {
            IConfigManager configMgr = AppFactory.instance().getConfigManager();
            if (configMgr != null) {
                serviceBean = configMgr.getServiceBean(IMConfigManager.COMPONENT_KEY);
            }
        }
        return serviceBean;
    }

    //App-Factory配置
    private static final String COMPONENT_KEY = "com.nd.sdp.component.im.im-coresdk";
}
