/*
 * Opens the group notice screen for this group when the settings item is clicked, after recording
 * an analytics event. Setting the label is the only setup it does.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 群设置—群公告 Item
 */
@Keep
public class GroupSettingGroupNoticeItem extends SimpleGroupSettingItem {

    public GroupSettingGroupNoticeItem(Activity context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_notice);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "群公告");
        GroupShowNoticeActivity.start(mContext, mGroupId);
    }
}
