/*
 * Reads configuration values for the component whose id is held in the static componentId, through
 * the app factory's component registry. Callers take the lazily created single instance from
 * getInstance and call getProperty on it. setComponentId changes the id used by all later lookups.
 */
package com.nd.android.u.tast.lottery.util;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * 组件配置项，当前组件扫描得到为com.nd.social.lottery 如果不是，请调用setComponentId方法设置。
 */
public final class ComponentPropertyUtil {

    /**
     * 组件id
     */
    public static String componentId = "com.nd.social.lottery";
    /***
     * 单实例
     */
    private static ComponentPropertyUtil instance = null;

    /**
     * 私有构造
     */
    private ComponentPropertyUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setComponentId(String cId) {
        componentId = cId;
    }

    /***
     * 单实例方法
     *
     * @return 统计组件动态配置单实例对象
     */
    public static ComponentPropertyUtil getInstance() {
        if (instance == null) {
            instance = new ComponentPropertyUtil();
        }
        return instance;
    }

    /**
     * 获取Component配置的字符串值
     *
     * @param key      键
     * @param fallback 默认值
     * @return 字符串
     */
    public String getProperty(String key, String fallback) {
        String retStr = fallback;
        // The component is fetched on every call, so a setComponentId change takes effect on the
        // next lookup.
        ComponentBase componentBase = AppFactory.instance().getComponent(componentId);
        if (componentBase != null) {
            String strValue = componentBase.getProperty(key, fallback);
            // The fallback wins when the component is missing or its value is null or blank. For
            // example, a stored value of "  " yields the fallback, not the spaces.
            if ((strValue != null) && (!"".equals(strValue.trim()))) {
                retStr = strValue;
            }
        } else {
            // A missing component is only logged as a warning, not thrown.
            Log.w("ComponentPropertyUtil", "@@ getComponent(" + componentId + ") = NULL");
        }
        return retStr;
    }
}
