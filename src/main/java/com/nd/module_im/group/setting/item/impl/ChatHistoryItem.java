/*
 * Settings row for the group's chat history. Tapping it records an analytics event, looks up the
 * group's conversation in the IM SDK and opens the history activity for that conversation.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 聊天记录
 */

public class ChatHistoryItem extends SimpleGroupSettingItem {

    public ChatHistoryItem(Activity mActivity) {
        super(mActivity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_view_history_msg);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_2", "聊天记录");
        // The numeric group id is turned into a string key and paired with the GROUP type; when no
        // conversation exists yet, the tap does nothing beyond the event.
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId),
                EntityGroupType.GROUP);
        if (null != conversation) {
            String miid = conversation.getConversationId();
            ChatHistoryMsgActivity.start(mActivity, conversation.getChatterURI(), miid, null);
        }
    }
}
