/*
 * Models a department group: its settings screen is GroupSettingDepartmentActivity and its chat
 * screen uses ChatFragment_DepartmentGroup, while chat entry and group access come from
 * DefaultGroupModel and BaseGroupModel.
 */
package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.group.setting.activity.impl.GroupSettingDepartmentActivity;
import com.nd.module_im.im.fragment.group.ChatFragment_DepartmentGroup;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

/**
 * GroupModelProvider builds this when the locally stored group's tag equals GroupTag.DEPARTMENT.
 */
public class DepartmentGroupModel extends DefaultGroupModel implements IGroupModel {
    public DepartmentGroupModel(Group group) {
        super(group);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void enterSettingUI(Context context) {
        GroupSettingDepartmentActivity.start(context, mGroup.getGid());
    }

    /**
     * startForResult lets the calling activity receive a result when the settings screen closes.
     */
    @Override
    public void enterSettingUIForResult(Activity activity) {
        GroupSettingDepartmentActivity.startForResult(activity, mGroup.getGid());
    }

    @Override
    public Class<?> getChatFragmentClass() {
        return ChatFragment_DepartmentGroup.class;
    }
}
