/*
 * Opens the group position settings as a web page. A click records an analytics event, then builds
 * a URL from the role system's H5 base address plus a fixed path carrying this group's id.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.contact.group.GroupFactory;

/**
 * 群设置—群职位 Item
 */
@Keep
public class GroupSettingGroupRoleItem extends SimpleGroupSettingItem {

    public GroupSettingGroupRoleItem(Activity activity) {
        super(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_role);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "群职位");
        // For group id 123, the URL is the base followed by "/group/position/#/system?gid=123".
        // The id sits after the "#", in the fragment part of the URL.
        String url = GroupFactory.getRoleSystemH5BaseUrl() + "/group/position/#/system?gid=" + mGroupId;
        AppFactory.instance().goPage(mContext, url);
    }
}
