package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Arrays;
import java.util.List;

/**
 * 聊天列表: the chat list (RecentContactFragment in its page, RecentContactActivity), the chat tab
 * of the main page, and its settings from the page's configuration.
 */
public class CompPage_ChatList extends CompPage_Base {
    private static final String PAGE_CHAT_LIST = "chat_list";
    public static final String PAGE_CHAT_LIST_ID = IM_CMP_BASE + PAGE_CHAT_LIST;

    @Override
    public String getPageName() {
        return PAGE_CHAT_LIST;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper(RecentContactActivity.class.getName(), uri);
    }

    /** Whether the file assistant's conversation shows in the list. */
    public static boolean isFileAideVisible() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_LIST_ID, "im_aide_visable", true);
    }

    /** Whether the title's right button opens the contacts (else it marks all read, if that shows). */
    public static boolean getRecentContactRightBtnVisible() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_LIST_ID, "im_chatlist_top_btn_visible", false);
    }

    /** Whether the department groups' conversations fold into one community row. */
    public static boolean isCommunityEnabled() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_LIST_ID, "im_community_enabled", false);
    }

    /** The page the contacts button opens instead of the IM's contact page; null for none. */
    public static PageUri getContactClickPageUri() {
        return IMComConfig.getPageProperty(PAGE_CHAT_LIST_ID, "im_contact_click");
    }

    /** The keys of the title's "more" menu items, in their order. */
    public static List<String> getRectTitleSort() {
        String sort = IMComConfig.getGroupProperty(PAGE_CHAT_LIST_ID, "im_nav_menu_sort", "im_nav_menu_item");
        return TextUtils.isEmpty(sort) ? null : Arrays.asList(sort.split(","));
    }

    public static boolean getRecentAllReadVisable() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_LIST_ID, "im_recent_all_readed_visible", true);
    }

    /** The drawable's name of the "more" menu's icon; empty for the default. */
    public static String getMoreIconResName() {
        IConfigBean config = IMComConfig.getPageConfigBean(PAGE_CHAT_LIST_ID);
        return config == null ? "" : config.getProperty("im_recent_more_icon", "");
    }

    public static boolean getRecentMoreMenuVisable() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_LIST_ID, "im_recent_more_menu_visible", true);
    }

    /** Whether the contacts navigation shows above the list. */
    public static boolean getShowContactTabInRecentList() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_LIST_ID, "im_show_contact_tab", true);
    }
}
