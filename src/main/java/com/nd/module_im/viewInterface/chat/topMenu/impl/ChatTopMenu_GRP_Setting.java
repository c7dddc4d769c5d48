/*
 * Defines a group-chat top-menu entry with the settings label and icon and the sort key "setting".
 * A click records a statistics event and then opens the group settings page for the group id taken
 * from the chatter URI.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.setting.activity.GroupSettingActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 聊天页面顶部菜单-群设置的默认实现。
 *
 */
public class ChatTopMenu_GRP_Setting implements IChatTopMenu {
    public ChatTopMenu_GRP_Setting() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_setting);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_setting;
    }

    @Override
    public String getSortName() {
        return "setting";
    }

    @Override
    public void onClick(Context context, IConversation conversation) {
        // The event is sent before navigation. It is recorded even if the group id parse below
        // throws.
        EventAspect.triggerEvent("IM_group_talk_news", "\u7fa4\u7ec4\u8bbe\u7f6e");

        // Converts the themed context to an Activity for the start call. The chatter URI is parsed
        // as the group id, and a non-numeric URI throws NumberFormatException.
        GroupSettingActivity.start(StyleUtils.contextThemeWrapperToActivity(context), Long.parseLong(conversation.getChatterURI()));
    }
}
