/*
 * Reads the pay component's server hosts and settings from the app configuration, scoped by one
 * component id held in a static field. setComponentId must run before get(), which otherwise
 * throws, and before the static readers, which pass the id straight to the config manager. Each
 * host getter asks EleConfigPropertyUtils for the host property under its own key and, when that
 * lookup throws, logs the message and returns an empty string instead of failing. The static
 * readers go to AppFactory's config manager, reading service or component properties.
 */
package com.nd.hy.android.elearning.paycomponent.utils;

import android.util.Log;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * AppFactory 配置读取 Wrapper
 *
 */
public class AppFactoryConfWrapper {

    /**
     * Created on the first get(); setComponentId returns it as it stands, which is null until
     * get() has run once.
     */
    private static AppFactoryConfWrapper wrapper;

    /**
     * Read by every method; it is null until setComponentId runs and a later call replaces it,
     * changing the scope of all later reads.
     */
    private static String componentId = null;

    private static final String TAG = "ele-pay-component";

    private AppFactoryConfWrapper() {

    }

    public synchronized static AppFactoryConfWrapper setComponentId(String componentId) {
        AppFactoryConfWrapper.componentId = componentId;
        return wrapper;
    }

    /**
     * Fails when no component id is set; afterwards the same instance is returned on each call.
     */
    public static AppFactoryConfWrapper get() throws Exception {
        if (componentId == null) {
            throw new Exception("Please call setComponentId() to initialize Wrapper before get().");
        }

        if (wrapper == null) {
            wrapper = new AppFactoryConfWrapper();
        }

        return wrapper;
    }

    /**
     * 获取Service地址 从EFrame配置中读取
     */
    public String getHostServiceByEframe() {
        // Starts empty so a failed lookup yields an empty string, not null.
        String hostUrl = "";
        try {
            // Key elepaycomponent_service, property host; the other host getters differ only in
            // this key.
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "elepaycomponent_service", "host");
            Log.d(TAG, "readServiceConf propertiesKey=elepaycomponent_service, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            // The exception is only logged at debug level, not rethrown.
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }

    /**
     * 获取Gateway地址 从EFrame配置中读取
     */
    public String getHostGatewayByEframe() {
        String hostUrl = "";
        try {
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "elepaycomponent_gateway", "host");
            Log.d(TAG, "readServiceConf propertiesKey=elepaycomponent_gateway, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }

    /**
     * 获取esaleService地址 从EFrame配置中读取
     */
    public String getHostESalesServiceByEframe() {
        String hostUrl = "";
        try {
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "elepaycomponent_esales_service", "host");
            Log.d(TAG, "readServiceConf propertiesKey=elepaycomponent_esales_service, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }

    /**
     * 获取esaleGateway地址 从EFrame配置中读取
     */
    public String getHostESalesGatewayByEframe() {
        String hostUrl = "";
        try {
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "elepaycomponent_esales_gateway", "host");
            Log.d(TAG, "readServiceConf propertiesKey=elepaycomponent_esales_gateway, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }

    /**
     * 获取ecartGateway地址 从EFrame配置中读取
     */
    public String getHostECartGatewayByEFrame() {
        String hostUrl = "";
        try {
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "elepaycomponent_ecart_gateway", "host");
            Log.d(TAG, "readServiceConf propertiesKey=elepaycomponent_ecart_gateway, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }

    /**
     * 获取evipGateway地址 从EFrame配置中读取
     */
    public String getHostEVipGatewayByEFrame() {
        String hostUrl = "";
        try {
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "elepaycomponent_evip_gateway", "host");
            Log.d(TAG, "readServiceConf propertiesKey=elepaycomponent_evip_gateway, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }

    /**
     * 获取ecartService地址 从EFrame配置中读取
     */
    public String getHostECartServiceByEFrame() {
        String hostUrl = "";
        try {
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "elepaycomponent_ecart_service", "host");
            Log.d(TAG, "readServiceConf propertiesKey=elepaycomponent_ecart_service, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }

    /**
     * 获取egoodsGateway地址 从EFrame配置中读取
     */
    public String getHostEGoodsGatewayByEFrame() {
        String hostUrl = "";
        try {
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "elepaycomponent_egoods_gateway", "host");
            Log.d(TAG, "readServiceConf propertiesKey=elepaycomponent_egoods_gateway, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }

    /**
     * 获取字符串Service配置项
     */
    public static String readServiceConfigString(String propertiesKey) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        // Reads the service bean with an empty-string default for a missing key; with no try
        // block, errors from the config manager reach the caller.
        String value = configManager.getServiceBean(componentId).getProperty(propertiesKey, "");

        Log.d(TAG, "readServiceConf propertiesKey=" + propertiesKey + ", propertiesValue=" + value);

        return value;
    }

    /**
     * 获取字符串Component配置项
     */
    public static String readComponentConfigString(String propertiesKey, String defaultValue) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        // The component config bean is read here, not the service bean, with the caller's default
        // as the fallback.
        IConfigBean componentConfigBean = configManager.getComponentConfigBean(componentId);

        String value = componentConfigBean.getProperty(propertiesKey, defaultValue);
        Log.d(TAG, "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + value);

        return value;
    }

    /**
     * 获取布尔Component配置项
     */
    public static boolean readComponentConfigBoolean(String propertiesKey, boolean defaultValue) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        IConfigBean componentConfigBean = configManager.getComponentConfigBean(componentId);

        // getPropertyBool gets defaultValue as its fallback.
        boolean value = componentConfigBean.getPropertyBool(propertiesKey, defaultValue);
        Log.d(TAG, "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + value);

        return value;
    }

    /**
     * 获取Cs地址 从EFrame配置中读取
     */
    public String getHostCsByEFrame() {
        String hostUrl = "";
        try {
            // Key epaycomponent_cs lacks the ele prefix the other host keys use; CommonUtil builds
            // download URLs on this host.
            hostUrl = EleConfigPropertyUtils.getServerHost(componentId, "epaycomponent_cs", "host");
            Log.d(TAG, "readServiceConf propertiesKey=epaycomponent_cs, propertiesValue=" + hostUrl);
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return hostUrl;
    }
}
