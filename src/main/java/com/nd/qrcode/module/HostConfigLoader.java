/*
 * Reads one component's configuration groups and fills two tables held by UrlMappingCache. The
 * match table is keyed by a host, or by a host joined with an action. The fallback table is keyed
 * by a URL keyword. loadComponentHosts is the only entry point: it splits the comma-separated host
 * list and, for each host, either expands its action list through getHostActions and
 * putHostActionConfigs or stores a single entry through putHostConfig. It then does the same for
 * keywords through getKeywordActions. Entries are added with Map.put, so an existing key is
 * replaced, and both tables are logged at the end.
 */
package com.nd.qrcode.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.qrcode.cache.UrlMappingCache;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.util.Map;

/**
 * 配置加载管理类
 */
public class HostConfigLoader {

    // 需在各组件xml 中Global节点下添加内容
    //      <group name = "group_host_config">
    //          <property key = "property_hosts" value = "host.example"/>
    //          <property key = "property_host_actions_host.example" value = "*"/>
    //      </group>
    //必备属性
    // key = "property_hosts"  value = "{填写你需要指定处理的(host+action)}"
    // key = "property_host_actions_{host}" value = "{填写你想要处理指定host 的action}"
    //**{host} 为 property_hosts指定其中一个}**
    //示例见上
    private static void putHostConfig(final IConfigBean componentConfigBean, final Map<String, String[]> cmpActionMap, final String host) {
        // Runs only when a host has no property_host_actions_ entry. The property named exactly
        // after the host is read and stored under the host, e.g. host "a.com" with value "x,y"
        // becomes "a.com" → ["x","y"]. An empty or missing value adds nothing.
        if (cmpActionMap != null) {
            String cmpActionsStr = componentConfigBean.getGroupProperty("group_host_config", host);
            if (!TextUtils.isEmpty(cmpActionsStr)) {
                String[] cmpActions = cmpActionsStr.split(",");
                cmpActionMap.put(host, cmpActions);
            }
        }
    }

    /**
     * The property key is the host and the action joined with no separator, and the comma-split
     * value is stored under that same key. For example, host "a.com" with actions ["scan","open"]
     * reads "a.comscan" and "a.comopen". Actions whose property is empty are skipped.
     */
    private static void putHostActionConfigs(final IConfigBean componentConfigBean, final Map<String, String[]> cmpActionMap, final String host, String[] actions) {
        if (cmpActionMap != null && actions != null && actions.length > 0) {
            for (String action : actions) {
                String cmpActionsStr = componentConfigBean.getGroupProperty("group_host_config", host + action);
                if (!TextUtils.isEmpty(cmpActionsStr)) {
                    String[] cmpActions = cmpActionsStr.split(",");
                    cmpActionMap.put(host + action, cmpActions);
                }
            }
        }
    }

    // 需在各组件xml 中Global节点下添加内容
    //      <group name = "group_keyword_config">
    //           <property key = "property_url_keywords" value = "http://www.baidu.com,http://www.163.com,*"/>
    //           <property key = "link_jump" value = "*"/>
    //      </group>
    //必备属性
    // key = "property_url_keywords"  value = "{填写你需要指定处理的链接关键字}"
    // key = "{关键字}" value = "{填写你想要处理指定关键字的Action}"
    //**{关键字} 为 上条指定其中一个}**
    //示例见上
    static void loadComponentHosts(String componentId) {
        // Both tables are filled in place and nothing here clears them, so keys from earlier calls
        // stay unless the same key is written again.
        Map<String, String[]> hostCmpActionMap = UrlMappingCache.getInstance().getMatchCache(); //cmp的host对应关系表
        Map<String, String[]> urlKeyWordCmpActionMap = UrlMappingCache.getInstance().getFallbackCache(); //关键字 cmp的host对应关系表
        AppFactory appFactory = AppFactory.instance();
        IConfigManager configMgr = appFactory.getConfigManager();
        if (configMgr != null) {
            //加载组件 QrCodeComp xml 配置文件
            IConfigBean componentConfigBean = configMgr.getComponentConfigBean(componentId);
            //获取扫码跳转的 host
            String hosts = componentConfigBean.getGroupProperty("group_host_config", "property_hosts");
            if (!TextUtils.isEmpty(hosts)) {
                String[] hostArray = hosts.split(",");
                if (hostArray == null || hostArray.length <= 0) {
                    return;
                }
                // Split entries that are empty, e.g. the middle one in "a,,b", are skipped by the
                // isEmpty check.
                for (String host : hostArray) {
                    if (!TextUtils.isEmpty(host)) { // hostCmpActionMap
                        String[] actions = getHostActions(componentConfigBean, host);
                        if (actions != null) {
                            putHostActionConfigs(componentConfigBean, hostCmpActionMap, host, actions);
                        } else {
                            putHostConfig(componentConfigBean, hostCmpActionMap, host);
                        }
                    }
                }
            }
            //加载组件 QrCodeComp xml 下关键字对应的跳转Action
            String keywordStr = componentConfigBean.getGroupProperty("group_keyword_config", "property_url_keywords");
            if (!TextUtils.isEmpty(keywordStr)) {
                String[] keywordArray = keywordStr.split(",");
                if (keywordArray == null || keywordArray.length <= 0) {
                    return;
                }
                // A keyword enters the fallback table only if its own property in
                // group_keyword_config has a value, e.g. keyword "k1" with value "*" becomes "k1"
                // → ["*"].
                for (String keyword : keywordArray) {
                    if (!TextUtils.isEmpty(keyword)) { //关键字匹配
                        String[] actions = getKeywordActions(componentConfigBean, keyword);
                        if (actions != null) {
                            urlKeyWordCmpActionMap.put(keyword, actions);
                        }
                    }
                }
            }
        }
        Log.i("Marlo", "二维码 组件 hostCmpActionMap ------ START");
        logActionMap(hostCmpActionMap);
        Log.i("Marlo", "二维码 组件 urlKeyWordCmpActionMap ------ START");
        logActionMap(urlKeyWordCmpActionMap);
    }

    /**
     * Writes one line per key in the form key-->k , cmpIds-->a , b. The separator goes only
     * between ids, and a null array prints the key with no ids.
     */
    private static void logActionMap(Map<String, String[]> actionMap) {
        if (actionMap != null) {
            for (String key : actionMap.keySet()) {
                String[] cmpIds = actionMap.get(key);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("key-->").append(key).append(" , ").append("cmpIds-->");
                if (cmpIds != null) {
                    for (int i = 0; i < cmpIds.length; i++) {
                        stringBuilder.append(cmpIds[i]);
                        if (i < cmpIds.length - 1) {
                            stringBuilder.append(" , ");
                        }
                    }
                }
                Log.i("Marlo", "二维码 组件 " + stringBuilder.toString());
            }
        }
    }

    /**
     * 获取指定host配置的action列表
     */
    private static String[] getHostActions(IConfigBean componentConfigBean, String host) {
        // A null return, for a missing or empty value, is what sends loadComponentHosts to
        // putHostConfig instead of the per-action path.
        String name = "property_host_actions_" + host;
        String actionsStr = componentConfigBean.getGroupProperty("group_host_config", name);
        String[] actionArray = null;
        if (!TextUtils.isEmpty(actionsStr)) {
            actionArray = actionsStr.split(",");
        }
        return actionArray;
    }

    /**
     * 获取关键字对应的Action列表
     */
    private static String[] getKeywordActions(IConfigBean componentConfigBean, String keyword) {
        // The keyword itself is the property key, unlike host actions. A missing or empty value
        // yields null, and the keyword is left out of the table.
        String actionsStr = componentConfigBean.getGroupProperty("group_keyword_config", keyword);
        String[] actionArray = null;
        if (!TextUtils.isEmpty(actionsStr)) {
            actionArray = actionsStr.split(",");
        }
        return actionArray;
    }
}
