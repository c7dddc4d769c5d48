package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.group.setting.activity.impl.GroupSettingRecommendActivity;
import com.nd.module_im.im.fragment.group.ChatFragment_RecommendGroup;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Model for recommend groups: it opens the recommend settings screen and the recommend chat
 * fragment.
 */
public class RecommendGroupModel extends DefaultGroupModel implements IGroupModel {
    public RecommendGroupModel(Group group) {
        super(group);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void enterSettingUI(Context context) {
        GroupSettingRecommendActivity.start(context, mGroup.getGid());
    }

    @Override
    public void enterSettingUIForResult(Activity activity) {
        GroupSettingRecommendActivity.startForResult(activity, mGroup.getGid());
    }

    @Override
    public Class<?> getChatFragmentClass() {
        return ChatFragment_RecommendGroup.class;
    }
}
