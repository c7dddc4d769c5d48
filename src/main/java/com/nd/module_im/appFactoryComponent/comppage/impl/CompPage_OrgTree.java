/*
 * Launches the organization tree through the org-tree adapter. The class also serves as the holder
 * of static switches that read org-tree behaviour from this page's configuration under
 * PAGE_CHAT_ID. goPage starts the tree directly, while getPage returns the adapter's activity
 * wrapper for framework-managed navigation. Each static getter reads one boolean property with its
 * own fallback value, so callers can query behaviour without an instance.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 通讯录组织结构
 */
public class CompPage_OrgTree extends CompPage_Base {

    private static final String PAGE_ORG_TREE = "org_tree";

    /**
     * Config lookups key on this full URI, not on the short page name.
     */
    public static final String PAGE_CHAT_ID = "cmp://com.nd.social.im/org_tree";
    private static final String PROPERTY_IM_SUPPORT_VORG = "im_support_vorg";

    public CompPage_OrgTree() {
    }

    @Override
    public String getPageName() {
        return PAGE_ORG_TREE;
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri) {
        // Parameters in pageUri are not used, and the tree is opened with a fixed argument of 0.
        OrgTreeAdapterManager.getInstances().getUcOrgAdapter().startOrgTree(context, 0);
    }

    public static boolean isSupportVOrg() {
        // Reads the page config bean directly rather than going through IMComConfig.
        IConfigBean config = AppFactory.instance().getConfigManager().getPageConfigBean(PAGE_CHAT_ID);
        if (null != config) {
            // A config bean that exists without the property yields true. Only a missing bean for
            // the whole page yields false.
            return config.getPropertyBool(PROPERTY_IM_SUPPORT_VORG, true);
        } else {
            return false;
        }
    }

    @Override
    public PageWrapper getPage(final Context context, final PageUri pageUri) {
        // Returns the wrapper instead of starting an activity, so the caller decides how to show
        // it.
        return com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getOrgTreeActivityWrapper();
    }

    /**
     * 获取组织架构是否可见
     */
    public static boolean getOrgTreeVisable() {
        // The property key keeps its own spelling; passes true as the fallback.
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_orgtree_visable", true);
    }

    /**
     * 根据配置文件im_orgtree_vorg_merge, 确定是否全局搜索人员
     * @return 是否在组织架构内搜索时延伸到v组织
     */
    public static boolean isSearchUserFromWholeVOrg(){
        // Passes false as the fallback, so searches stay within the org tree unless configured
        // otherwise.
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_orgtree_vorg_merge", false);
    }

    /**
     * 获取组织架构搜索是否开启(默认开启)
     */
    public static boolean isOrgSearchAvailable() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_search_orgtree", true);
    }

    /**
     * 得到是否支持获取组织增量的开关
     */
    public static boolean getOrgIncrementEnable() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_org_increment_enable", true);
    }

    /**
     * 获取组织根节点下的人员是否可见
     */
    public static boolean isOrgTreeRootUserVisible() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_show_org_root_users", true);
    }

    /**
     * 组织架构单位名称处，是否可显示code。
     */
    public static boolean isOrgCodeVisable() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_org_code_visable", true);
    }

    /**
     * 获取组织架构(人名)是否直接显示真名
     */
    public static boolean isOrgUserNameNeedRealName() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_org_user_name_need_real_name", true);
    }

    /**
     * 获取组织架构(组织)单元元素是否支持点击事件的配置
     */
    public static boolean isOrgUserCellClickSupportConfig() {
        // Passes false as the fallback, unlike most switches here, which pass true.
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_org_user_cell_click_support_config", false);
    }
}
