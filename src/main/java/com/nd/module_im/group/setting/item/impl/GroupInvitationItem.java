/*
 * Settings row for group invitations. Tapping it opens the invitation detail screen, passing this
 * group's id for both of that screen's id arguments.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.invitation.GroupInvitationDetailActivity;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

public class GroupInvitationItem extends SimpleGroupSettingItem {

    public GroupInvitationItem(Activity mActivity) {
        super(mActivity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        // The label is the only thing this row shows; it loads nothing from the group detail.
        mTvLabel.setText(R.string.im_chat_group_invitation);
    }

    @Override
    public void onClick(View v) {
        GroupInvitationDetailActivity.start(mContext, mGroupId, mGroupId);
    }
}
