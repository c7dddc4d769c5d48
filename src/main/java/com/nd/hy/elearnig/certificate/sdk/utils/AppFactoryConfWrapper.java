/*
 * Reads configuration for one component from the app factory config manager, with every lookup
 * keyed by a static componentId that setComponentId stores. get() refuses to return the singleton
 * until setComponentId has been called, while the static read methods use whatever componentId is
 * current without that check. Each read logs its key and resulting value under the el-certificate
 * tag.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import android.util.Log;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * 帮助类，获取config中service或component的配置项。
 */
public class AppFactoryConfWrapper {

    private static final String TAG = "el-certificate";

    private static AppFactoryConfWrapper wrapper;

    /**
     * Shared by the singleton and all static readers; changing it redirects every later lookup to
     * another component.
     */
    private static String componentId = null;

    private AppFactoryConfWrapper() {
    }

    /**
     * 指定需要读取配置的组件。在使用读取对应组件后需要重新调用。
     * @param componentId 组件id
     * @return wrapper
     */
    public static AppFactoryConfWrapper setComponentId(String componentId) {
        AppFactoryConfWrapper.componentId = componentId;
        // Returns the singleton field as it currently stands; the instance itself is created
        // lazily by get().
        return wrapper;
    }

    /**
     * 初始化
     * @return wrapper
     */
    public static AppFactoryConfWrapper get() {
        if (componentId == null) {
            throw new ExceptionInInitializerError(
                    "Please call setComponentId() to initialize Wrapper before get().");
        }
        if (wrapper == null) {
            wrapper = new AppFactoryConfWrapper();
        }
        return wrapper;
    }

    public boolean isMutualSupport() {
        // true is passed as the default, which makes BusinessComponentUtils pick its uriMobileAsk
        // prefix when mutual_support is not configured.
        return readComponentConfigBoolean("mutual_support", true);
    }

    public String getHostByEframe() {
        String propertiesKey = "host";
        // The host comes from EleConfigPropertyUtils for this component and the ele-certificate
        // service under the key host, not from the config manager used by the other reads.
        String propertiesValue = EleConfigPropertyUtils.getServerHost(componentId, "ele-certificate", propertiesKey);
        Log.d(TAG, "readServiceConf propertiesKey=emylearn_host, propertiesValue=" + propertiesValue);
        return propertiesValue;
    }

    /**
     * 取service中对应key的value
     *
     * @param propertiesKey 参数的key
     * @return service中key对应的value
     */
    public static String readServiceConfigString(String propertiesKey) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // Looks the key up in the service bean registered under componentId, with an empty string
        // as the fallback.
        String propertiesValue = configManager.getServiceBean(componentId).getProperty(propertiesKey, "");
        Log.d(TAG, "readServiceConf propertiesKey=" + propertiesKey + ", propertiesValue=" + propertiesValue);
        return propertiesValue;
    }

    /**
     * 取component中对应key的value
     *
     * @param propertiesKey 参数的key
     * @param defaultValue 默认值
     * @return component中key对应的value
     */
    public static String readComponentConfigString(String propertiesKey, String defaultValue) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean componentConfigBean = configManager.getComponentConfigBean(componentId);
        // defaultValue is handed to the bean, so it is what callers get back when the key is
        // absent.
        String propertiesValue = componentConfigBean.getProperty(propertiesKey, defaultValue);
        Log.d(TAG, "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + propertiesValue);
        return propertiesValue;
    }

    public static boolean readComponentConfigBoolean(String propertiesKey, boolean defaultValue) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean componentConfigBean = configManager.getComponentConfigBean(componentId);
        boolean propertiesValue = componentConfigBean.getPropertyBool(propertiesKey, defaultValue);
        Log.d(TAG, "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + propertiesValue);
        return propertiesValue;
    }
}
