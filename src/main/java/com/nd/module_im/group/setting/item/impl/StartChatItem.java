/*
 * Opens a chat with the group from the settings screen and then closes the settings activity.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.module_im.im.activity.ChatActivity;

/**
 * 发起群聊
 */
public class StartChatItem extends SimpleGroupSettingItem {
    public StartChatItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_start_chatting);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_2", "\u53d1\u8d77\u804a\u5929");
        //点击发起聊天时，如果前面是聊天Activity，则直接返回
        ComponentName callingActivity = mActivity.getCallingActivity();
        // getCallingActivity is non-null only when this screen was started for a result; if the
        // caller was ChatActivity, finishing alone returns to that chat, and otherwise a new chat
        // is opened.
        if (callingActivity != null && callingActivity.getClassName().equals(ChatActivity.class.getName())) {
        } else {
            // Opens the group chat, passing the group id as a string.
            ActivityUtil.goChatActivity(mContext, String.valueOf(mGroupId), "", "", true);
        }
        // This runs in both branches, so the settings screen always closes after the click.
        mActivity.finish();
    }
}
