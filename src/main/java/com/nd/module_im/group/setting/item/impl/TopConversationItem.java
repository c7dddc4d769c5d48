/*
 * Shows and toggles whether the group's conversation is pinned to the top, as a switch row. The
 * initial state comes from the conversation's top time, and toggles are written back through
 * ConversationUtils.switchTopTime.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.setting.item.SwitchGroupSettingItem;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 会话置顶
 */
public class TopConversationItem extends SwitchGroupSettingItem {
    public TopConversationItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_recent_conversation_up_chat);
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
        if (conversation != null) {
            // A top time above zero means pinned, and zero or less leaves the switch off; with no
            // conversation the switch keeps its default state.
            boolean enabled = ConversationUtils.getTopTime(conversation) > 0;
            mSwitch.setCheckedFromCode(enabled);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Looked up on every toggle rather than cached, so a conversation that appears after
        // initData is still used.
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
        // The toggle cannot be saved when no conversation exists, so the switch is set back.
        if (conversation != null) {
            ConversationUtils.switchTopTime(conversation, isChecked);
        } else {
            mSwitch.setCheckedFromCode(!isChecked);
        }
    }
}
