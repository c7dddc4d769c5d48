/*
 * Reads settings for one fixed component id through the app factory's config manager: booleans
 * come from its component config and endpoint URLs from its service config, each with a built-in
 * default URL. Every public getter goes through getComProperty, getComPropertyBool or
 * getServiceProperty. Each of these looks up the config bean on every call, and the class keeps no
 * state apart from the singleton instance. getJWork and getwork first read the DebugEnvType
 * component property to decide which service key to read.
 */
package com.nd.cloudoffice.library.config.environmentConfig;

import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * 配置管理器
 */

public class CloudConfigManager {
    private final static String TAG = "CloudConfigManager";
    /**
     * The same id is used as the component id and as the service id in every lookup in this class.
     */
    private final static String CLOUD_SDK_COM_ID = "com.nd.erp.userlibrary";

    private static final String DEBUG_WORK = "1";
    private static final String DEBUG_WORK_TWO = "2";

    /**
     * Created on the first getInstance call inside a lock on the class; the private constructor
     * does no work.
     */
    private static CloudConfigManager mInstance;

    private CloudConfigManager(){}

    public static CloudConfigManager getInstance(){
        if (mInstance == null){
            synchronized (CloudConfigManager.class){
                if (mInstance == null){
                    mInstance = new CloudConfigManager();
                }
            }
        }
        return mInstance;
    }

    /**----------------------------------service----------------------------------------**/
    public boolean getIsCloudService(){
        // Yields false both when the cloudServer flag is absent and when no component config
        // exists.
        return getComPropertyBool(CLOUD_SDK_COM_ID,"cloudServer",false);
    }

    public boolean getIsEleService(){
        return getComPropertyBool(CLOUD_SDK_COM_ID,"isEducational",false);
    }

    /****************************接口地址****************************/
    public String getIoa(){
        return  getServiceProperty(CLOUD_SDK_COM_ID, "ioa", "https://testioa.example/");
    }

    public String getJWork(){
        Log.i(TAG, "DebugEnvType is " + getDebugEnvType());
        // With no DebugEnvType configured, getDebugEnvType returns "1", so the "jwork" key is
        // read; any other value, for example "2", reads "jworkdebug2" instead. Both keys fall back
        // to the same default URL.
        if (DEBUG_WORK.equals(getDebugEnvType())){
            return getServiceProperty(CLOUD_SDK_COM_ID, "jwork", "https://jtestyunoa.example/");
        }
        return getServiceProperty(CLOUD_SDK_COM_ID, "jworkdebug2", "https://jtestyunoa.example/");
    }

    public String getMobileIoa(){
        return  getServiceProperty(CLOUD_SDK_COM_ID, "mobileioa", "https://mobiletestioa.example/");
    }

    public String getTransaction() {
        return getServiceProperty(CLOUD_SDK_COM_ID, "transaction", "https://jtestyunoa.example/");
    }

    public String getwork(){
        // Uses the same switch as getJWork: "1" or an unset value selects "work", and anything
        // else selects "workdebug2".
        if (DEBUG_WORK.equals(getDebugEnvType())){
            return getServiceProperty(CLOUD_SDK_COM_ID, "work", "https://testyunoa.example/");
        }
        return getServiceProperty(CLOUD_SDK_COM_ID, "workdebug2", "https://testyunoa.example/");
    }

    public String getRWork() {
        return getServiceProperty(CLOUD_SDK_COM_ID, "rwork", "http://rtestyunoa.example/");
    }

    /*---------------------组件的key-value配置---------------------            */
    public String getComProperty(String comId, String key, String defaultValue){
        // Starts as null, so a missing config manager or component bean gives the caller null
        // rather than defaultValue; defaultValue only applies when the bean exists but lacks the
        // key.
        String result = null;

        IConfigBean comConfigBean = getComponemtConfigBen(comId);
        if (comConfigBean != null){
            result = comConfigBean.getProperty(key,defaultValue);
            Log.d(TAG,"getComProperty:"+key+", result:"+result);
        }

        return result;
    }

    public boolean getComPropertyBool(String comId, String key, boolean defaultValue){
        // Falls back to false rather than defaultValue when no component bean is found, so a
        // missing bean with defaultValue true still returns false.
        boolean result = false;

        IConfigBean comConfigBean = getComponemtConfigBen(comId);
        if (comConfigBean != null){
            result = comConfigBean.getPropertyBool(key,defaultValue);
            Log.d(TAG,"getComPropertyBool:"+key+", result:"+result);
        }

        return result;
    }

    public int getComPropertyInt(String comId, String key, int defaultValue){
        // Follows the same pattern: 0 when the bean is missing, and defaultValue only when the
        // bean exists but lacks the key.
        int result = 0;

        IConfigBean comConfigBean = getComponemtConfigBen(comId);
        if (comConfigBean != null){
            result = comConfigBean.getPropertyInt(key,defaultValue);
            Log.d(TAG,"getComPropertyInt:"+key+", result:"+result);
        }

        return result;
    }
    /*---------------------服务的key-value配置---------------------            */

    public String getServiceProperty(String sid, String key, String defaultValue) {
        // Stays null when no service bean exists, so the URL getters above can return null even
        // though they pass a default URL.
        String result = null;

        IConfigBean serviceConfigBean = getServiceConfigBen(sid);
        if (serviceConfigBean != null){
            result = serviceConfigBean.getProperty(key,defaultValue);
            Log.d(TAG,"getServiceProperty:"+key+", result:"+result);
        }

        return result;
    }

    /*---------------------根据服务ID获取服务配置实体类---------------------
    */
    private IConfigBean getServiceConfigBen(String comId){
        IConfigBean result = null;
        // Fetched anew on every call rather than cached, so each read asks the current config
        // manager.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null){
            result = configManager.getServiceBean(comId, true);
        }

        return result;
    }

    /*---------------------根据组件ID获取组件配置实体类---------------------
    */
    private IConfigBean getComponemtConfigBen(String comId){
        IConfigBean result = null;
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null){
            // Looked up as a component config bean, not a service bean; the boolean argument is
            // passed to the config manager unchanged.
            result = configManager.getComponentConfigBean(comId, true);
        }

        return result;
    }

    private String getDebugEnvType() {
        // Read from the component config rather than the service config, with "1" as the default,
        // so an unset value behaves like DEBUG_WORK.
        return getComProperty(CLOUD_SDK_COM_ID, "DebugEnvType", DEBUG_WORK);
    }
}
