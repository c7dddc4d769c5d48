package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.group.setting.activity.impl.GroupSettingNormalActivity;
import com.nd.module_im.im.fragment.group.ChatFragment_NormalGroup;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Model for normal groups, and also the fallback for cached groups whose tag no provider handles.
 */
public class NormalGroupModel extends DefaultGroupModel implements IGroupModel {
    public NormalGroupModel(Group group) {
        super(group);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void enterSettingUI(Context context) {
        GroupSettingNormalActivity.start(context, mGroup.getGid());
    }

    @Override
    public void enterSettingUIForResult(Activity activity) {
        GroupSettingNormalActivity.startForResult(activity, mGroup.getGid());
    }

    @Override
    public Class<?> getChatFragmentClass() {
        return ChatFragment_NormalGroup.class;
    }
}
