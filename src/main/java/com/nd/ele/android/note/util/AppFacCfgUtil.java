/*
 * Reads settings for one fixed component id from the AppFactory config manager. Service properties
 * hold the two host values, and component properties hold everything else. The singleton's
 * constructor reads both hosts once into static fields, so getEleNoteApi and getEleNoteGateWay
 * return null until getInstance has been called at least once. The component readers are not
 * cached: each call queries the config manager again.
 */
package com.nd.ele.android.note.util;

import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public class AppFacCfgUtil {
    private static AppFacCfgUtil instance;
    private static String componentId = "com.nd.sdp.component.ele-note";
    private static String ELE_NOTE_API;
    private static String ELE_NOTE_GATE_WAY;

    private static final String KEY_NOTE_API = "ele_note_api_host";
    private static final String KEY_NOTE_GATE_WAY = "ele_note_gate_way_host";

    private static String KEY_STUDY_JUM_CMP = "study_jump_cmp";

    /**
     * The constructor is the only writer of the two host fields, so the singleton holding an
     * instance doubles as the marker that they are loaded.
     */
    private AppFacCfgUtil() {
        ELE_NOTE_API = readServiceProperty(KEY_NOTE_API);
        ELE_NOTE_GATE_WAY = readServiceProperty(KEY_NOTE_GATE_WAY);
    }

    public static AppFacCfgUtil getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing threads from both constructing it.
        if (null == instance) {
            synchronized (AppFacCfgUtil.class) {
                if (null == instance) {
                    instance = new AppFacCfgUtil();
                }
            }
        }

        return instance;
    }

    /******************************* service config *************************/
    public static String readServiceProperty(String properties) {
        IConfigBean serviceConfigBean = AppFactory.instance().getConfigManager().getServiceBean(componentId);
        // Returns an empty string both when the component has no service bean and when the key is
        // absent from it.
        return (serviceConfigBean == null) ? "" : serviceConfigBean.getProperty(properties, "");
    }

    /******************************* component config ****************************/
    public static String readComponentConfigString(String propertiesKey, String defaultValue) {
        // The caller's default is returned as is when no component bean exists; otherwise the bean
        // decides, still falling back to that default for a missing key.
        String propertiesValue = defaultValue;
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean configBean = configManager.getComponentConfigBean(componentId);
        if (configBean != null) {
            propertiesValue = configBean.getProperty(propertiesKey, defaultValue);
            Log.d("eleNote", "componentConf propertiesKey=" + propertiesKey
                    + ", propertiesValue=" + propertiesValue);
        }
        return propertiesValue;
    }

    public static boolean readComponentConfigBoolean(String propertiesKey, boolean defaultValue) {
        boolean propertiesValue = defaultValue;
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean configBean = configManager.getComponentConfigBean(componentId);
        if (configBean != null) {
            // Boolean variant of the string reader, with the same fallback rule and the same debug
            // log of the resolved value.
            propertiesValue = configBean.getPropertyBool(propertiesKey, defaultValue);
            Log.d("eleNote", "componentConf propertiesKey=" + propertiesKey
                    + ", propertiesValue=" + propertiesValue);
        }
        return propertiesValue;
    }

    public static String getEleNoteApi() {
        return ELE_NOTE_API;
    }

    public static String getEleNoteGateWay() {
        return ELE_NOTE_GATE_WAY;
    }

    /**
     * Read fresh on every call, with an empty string when it is not configured.
     */
    public static String getKeyStudyJumCmp() {
        return readComponentConfigString(KEY_STUDY_JUM_CMP,"");
    }
}
