/*
 * Group setting row that opens the group introduction screen for the current group when clicked.
 * It logs the click under the IM_group_set_1 event, which the avatar and member rows also use,
 * each with its own label.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;

/**
 * @brief：群简介
 */
@Keep
public class GroupSettingGroupIntroItem extends SimpleGroupSettingItem {

    public GroupSettingGroupIntroItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_introduction);
    }

    @Override
    public void onClick(View view) {
        EventAspect.triggerEvent("IM_group_set_1", "群简介");
        GroupShowIntroductionActivity.start(mContext, mGroupId);
    }
}
