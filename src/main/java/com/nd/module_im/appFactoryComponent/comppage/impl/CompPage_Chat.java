/*
 * Handler for the "chat" page. Navigation by address passes the URI's parameters to ActivityUtil
 * to open a chat, and getPage names the chat Activity class. The static helpers read chat-page
 * settings from the component configuration, keyed by PAGE_CHAT_ID.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 聊天
 */
public class CompPage_Chat extends CompPage_Base {
    private static final String PAGE_CHAT = "chat";
    public static final String PAGE_CHAT_ID = IM_CMP_BASE + PAGE_CHAT;

    @Override
    public String getPageName() {
        return PAGE_CHAT;
    }

    /**
     * @param context 上下文
     * @param uri     uri
     */
    @Override
    public void goPage(Context context, PageUri uri) {
        ActivityUtil.gotoChatActivityFromOtherModule(context, uri.getParam());
    }

    @Override
    public PageWrapper getPage(Context applicationContext, PageUri uri) {
        // Only the class name is supplied; no parameters are taken from the URI.
        return new PageWrapper("com.nd.module_im.im.activity.ChatActivity");
    }

    /**
     * 是否支持消息的销毁， true：表示支持
     */
    public static boolean isSupportMsgBurn() {
        // This passes false as the last argument, unlike the flash-chat and spell-check switches
        // below, which pass true.
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_support_burn_message", false);
    }

    /**
     * 是否开启闪聊， true：表示支持
     */
    public static boolean isFlashChatEnable() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_flash_chat_enable", true);
    }

    /**
     * 是否在聊天界面支持错别字纠正
     *
     * @return 是否支持，默认值为：支持
     */
    public static boolean isSupportSpellCheck() {
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, "im_chat_input_spell_check_default", true);
    }

    /**
     * 获取打赏相关的分组配置
     *
     * @return 配置内容
     */
    public static String getRewards() {
        return IMComConfig.getGroupProperty(PAGE_CHAT_ID, "im_reward_property", "im_reward_property_item");
    }
}
