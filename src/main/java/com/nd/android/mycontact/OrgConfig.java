/*
 * Holds process-wide organization-tree settings behind static getters. A provider installed with
 * setProvider answers each flag; until one is set, or after it is set to null, each getter returns
 * a fixed default instead. The user-count flag bypasses the provider and reads the page
 * configuration of PAGE_CHAT_ID. The two config names are constants, and PopListAdapter passes the
 * search one when it requests user-info group views.
 */
package com.nd.android.mycontact;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织架构配置
 */
public final class OrgConfig {

    public static final String PAGE_CHAT_ID = "cmp://com.nd.social.im/org_tree";
    /**
     * One provider serves the whole process; each setProvider call replaces it for all later
     * getter calls.
     */
    private static IOrgConfigProvider sProvider;

    public OrgConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isOrgCodeVisible() {
        return (sProvider != null) ? sProvider.isOrgCodeVisible() : true;
    }

    /**
     * 获取ROOTNODE是否显示
     *
     * @return boolean true 显示 false不显示 默认显示
     */
    public static boolean isRootUserVisible() {
        return (sProvider != null) ? sProvider.isRootUserVisible() : true;
    }

    public static boolean isVOrgOrgMergeShow() {
        return (sProvider != null) ? sProvider.isVOrgOrgMergeShow() : false;
    }

    /**
     * 是否支持虚拟组织
     */
    public static boolean isSupportVOrg() {
        return (sProvider != null) ? sProvider.isSupportVOrg() : true;
    }

    /**
     * 组织架构用户名是否展示real name
     *
     * @return true：展示real name，否则展示nick name
     */
    public static boolean isOrgUserNameNeedRealName() {
        return (sProvider != null) ? sProvider.isOrgUserNameNeedRealName() : true;
    }

    /**
     * 组织架构中单个用户点击逻辑是否由上层进行配置
     */
    public static boolean isOrgUserCellClickSupportConfig() {
        return (sProvider != null) ? sProvider.isOrgUserCellClickSupportConfig() : false;
    }

    /**
     * 受组织配置约束的用户中心入口参数，未设置provider时返回空Map
     */
    public static Map<String, String> getUserInfoConfigParam() {
        // Without a provider, a new empty HashMap is built on each call, so callers may add to it
        // without affecting later results.
        return (sProvider != null) ? sProvider.getUserInfoConfigParam() : new HashMap<String, String>();
    }

    /**
     * 是否增量
     */
    public static boolean isSupportIncrement() {
        return (sProvider != null) ? sProvider.isSupportIncrement() : true;
    }

    public static String getOrgTreeConfigName() {
        return "A02";
    }

    public static String getOrgTreeConfigSearchName() {
        return "A03";
    }

    /**
     * 获取组织架构是否显示用户数量
     *
     * @return true显示，否则不显示
     */
    public static boolean isShowUserCount() {
        IConfigBean bean = AppFactory.instance().getConfigManager()
                .getPageConfigBean(PAGE_CHAT_ID);
        // True is returned when the page has no config bean; the call also passes true as the
        // property's default.
        return bean != null ? bean.getPropertyBool("im_org_node_show_count_config", true) : true;
    }

    public static void setProvider(IOrgConfigProvider sProvider) {
        OrgConfig.sProvider = sProvider;
    }
}
