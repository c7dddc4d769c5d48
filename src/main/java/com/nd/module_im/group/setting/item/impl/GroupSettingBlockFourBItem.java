/*
 * Opens the list of images exchanged in this group's chat when the settings item is clicked. The
 * click looks up the group's conversation by its id as a group entity. Only if one exists does it
 * pass that conversation's id to the image list helper.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.module_im.im.chatImage.ChatImageListUtil;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 群设置—图片列表
 */
public class GroupSettingBlockFourBItem extends SimpleGroupSettingItem {



    public GroupSettingBlockFourBItem(Activity activity) {
        super(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_image_list_title);
    }

    @Override
    public void onClick(View v) {
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
        // If no conversation exists for this group, the click does nothing.
        if (conversation != null) {
            ChatImageListUtil.startChatImageListGroup(mContext, conversation.getConversationId(), 0);
        }

    }
}
