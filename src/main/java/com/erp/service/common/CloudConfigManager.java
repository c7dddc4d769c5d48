/*
 * Reads configuration for the component id CLOUD_SDK_COM_ID from the AppFactory config manager and
 * turns it into environment flags and service base addresses. Flags and DebugEnvType come from the
 * component config bean, and addresses come from the service config bean. When the manager or a
 * bean is missing, the typed getters return null, false or 0 rather than their defaultValue.
 * getJWork and getwork choose between two keys according to DebugEnvType. One lazily created
 * instance is shared through getInstance.
 */
package com.erp.service.common;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public class CloudConfigManager {
    private final static String TAG = "CloudConfigManager";
    private final static String CLOUD_SDK_COM_ID = "com.nd.erp.userlibrary";

    /**
     * The DebugEnvType value that selects the jwork and work keys. Any other value, DEBUG_WORK_TWO
     * included, selects the debug2 keys.
     */
    private final static String DEBUG_WORK = "1"; //对应配置：work
    private final static String DEBUG_WORK_TWO = "2"; //对应配置：workdebug2

    private static CloudConfigManager mInstance = null;

    private CloudConfigManager() {

    }

    /**
     * Double-checked creation: the outer check avoids locking once the instance exists, and the
     * inner check under the lock stops two racing threads from both constructing it.
     */
    public static CloudConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (CloudConfigManager.class) {
                if (mInstance == null) {
                    CloudConfigManager inst = new CloudConfigManager();
                    mInstance = inst;
                }
            }
        }
        return mInstance;
    }

    //从云之家获取是否为云之家环境
    public boolean getIsCloudService() {
        return getComPropertyBool(CLOUD_SDK_COM_ID, "cloudServer", false);
    }

    //从云之家获取是否为可教环境
    public boolean getIsEleService() {
        return getComPropertyBool(CLOUD_SDK_COM_ID, "isEducational", false);
    }

    //获取i我的前缀地址
    public String getIoa() {
        // The fallback address is passed to the bean as a default. Without a service bean, the
        // result of this getter, and of every address getter below, is null.
        return getServiceProperty(CLOUD_SDK_COM_ID, "ioa", "https://testioa.example/");
    }

    //获取J我的前缀地址
    public String getJWork() {
        String retn;
        android.util.Log.i(TAG, "DebugEnvType is " + getDebugEnvType());
        // DebugEnvType defaults to "1". If the component bean is missing, getComProperty returns
        // null, equals fails and jworkdebug2 is read instead. Example: a DebugEnvType of "2" also
        // reads jworkdebug2.
        if (DEBUG_WORK.equals(getDebugEnvType())) {
            retn = getServiceProperty(CLOUD_SDK_COM_ID, "jwork", "https://jtestyunoa.example/");
        } else {
            retn = getServiceProperty(CLOUD_SDK_COM_ID, "jworkdebug2", "https://jtestyunoa.example/");
        }
        return retn;
    }

    //获取移动前缀地址
    public String getMobileIoa() {
        return getServiceProperty(CLOUD_SDK_COM_ID, "mobileioa", "https://mobiletestioa.example/");
    }

    /**
     * 获取事务管理前缀, 默认J我的
     */
    public String getTransaction() {
        return getServiceProperty(CLOUD_SDK_COM_ID, "transaction", "https://jtestyunoa.example/");
    }

    //获取云前缀地址
    public String getwork() {
        String retn;

        // Makes the same choice as getJWork: "1" reads work, while any other value, or a missing
        // component bean, reads workdebug2.
        if (DEBUG_WORK.equals(getDebugEnvType())) {
            retn = getServiceProperty(CLOUD_SDK_COM_ID, "work", "https://testyunoa.example/");
        } else {
            retn = getServiceProperty(CLOUD_SDK_COM_ID, "workdebug2", "https://testyunoa.example/");
        }
        return retn;
    }

    //获取新考勤前缀地址
    public String getRWork() {
        return getServiceProperty(CLOUD_SDK_COM_ID, "rwork", "http://rtestyunoa.example/");
    }


    /**
     * 获取组件基本配置键值对
     *
     * @param comId        组件Id
     * @param key          配置的key
     * @param defaultValue 默认值，如果key对应的值为空，则使用defaultValue
     * @return 配置值，取不到组件配置时为null
     */
    public String getComProperty(String comId, String key, String defaultValue) {
        // Starts as null, so a missing component bean yields null even though a defaultValue was
        // supplied; the defaultValue is only handed to the bean.
        String retn = null;
        IConfigBean ben = getComponemtConfigBen(comId);

        if (ben != null) {
            retn = ben.getProperty(key, defaultValue);
            android.util.Log.d(TAG, "getComProperty:" + key + ", result:" + retn);
        }
        return retn;
    }

    /**
     * 获取组件基本配置键值对
     *
     * @param comId        组件Id
     * @param key          配置的key
     * @param defaultValue 默认值，如果key对应的值为空，则使用defaultValue
     * @return 配置值，取不到组件配置时为false
     */
    public boolean getComPropertyBool(String comId, String key, boolean defaultValue) {
        // Starts as false, so a missing bean returns false even when defaultValue is true.
        boolean retn = false;
        IConfigBean ben = getComponemtConfigBen(comId);

        if (ben != null) {
            retn = ben.getPropertyBool(key, defaultValue);
            android.util.Log.d(TAG, "getComPropertyBool:" + key + ", result:" + retn);
        }
        return retn;
    }

    /**
     * 获取组件基本配置键值对
     *
     * @param comId        组件Id
     * @param key          配置的key
     * @param defaultValue 默认值，如果key对应的值为空，则使用defaultValue
     * @return 配置值，取不到组件配置时为0
     */
    public int getComPropertyInt(String comId, String key, int defaultValue) {
        // Starts as 0, so a missing bean returns 0 rather than defaultValue.
        int retn = 0;
        IConfigBean ben = getComponemtConfigBen(comId);

        if (ben != null) {
            retn = ben.getPropertyInt(key, defaultValue);
            android.util.Log.d(TAG, "getComPropertyInt:" + key + ", result:" + retn);
        }
        return retn;
    }

    /**
     * 获取开启为组件的配置的值
     *
     * @param comId        组件Id
     * @param key          配置的key
     * @param defaultValue 默认值，如果key对应的值为空，则使用defaultValue
     * @return 配置值，取不到服务配置时为null
     */
    public String getServiceProperty(String comId, String key, String defaultValue) {
        String retn = null;
        IConfigBean ben = getServiceConfigBen(comId);

        if (ben != null) {
            retn = ben.getProperty(key, defaultValue);
            android.util.Log.d(TAG, "getServiceProperty:" + key + ", result:" + retn);
        }
        return retn;
    }

    private IConfigBean getServiceConfigBen(String comId) {
        IConfigBean retn = null;
        // A null config manager is treated the same as a missing bean.
        IConfigManager manager = AppFactory.instance().getConfigManager();

        if (manager != null)
            retn = manager.getServiceBean(comId, true);

        return retn;
    }

    private IConfigBean getComponemtConfigBen(String comId) {
        IConfigBean retn = null;
        IConfigManager manager = AppFactory.instance().getConfigManager();

        if (manager != null)
            retn = manager.getComponentConfigBean(comId, true);

        return retn;
    }

    /**
     * Looks up DebugEnvType with DEBUG_WORK as the default handed to the bean, so a bean that
     * holds no value falls back to the work keys.
     */
    private String getDebugEnvType() {
        String retn;
        String key = "DebugEnvType";
        String defaultValue = DEBUG_WORK;
        retn = getComProperty(CLOUD_SDK_COM_ID, key, defaultValue);
        return retn;
    }
}
