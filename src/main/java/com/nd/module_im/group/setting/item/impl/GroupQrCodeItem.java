/*
 * Settings row with a QR icon that opens the QR display screen for the group. On tap it reads the
 * group name from the detail map. It then hands the screen a small action object carrying the id
 * and name, from which the screen asks for the title, name and encoded content.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.module_im.group.setting.item.ImageGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 群二维码. 点击后,显示二维码
 */

public class GroupQrCodeItem extends ImageGroupSettingItem {

    public GroupQrCodeItem(Activity mActivity) {
        super(mActivity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_qrcode);
        mIvImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.chat_list_icon_qrcode));
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "群二维码");
        // The name must be a String stored under "gname"; a missing entry passes null as the name.
        String name = (String) mDetail.get("gname");

        QrCodeShowActivity
                .gotoShowQR(mContext, new GroupQrShowAction(mGroupId, name));
    }

    /**
     * Static, so it holds only the id and name, not the settings row or its activity.
     */
    private static class GroupQrShowAction implements QrCodeShowActivity.QrShowAction {

        private long groupId;
        private String groupName;

        public GroupQrShowAction(long groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public long getId() {
            return groupId;
        }

        @Override
        public String getName(Context ctx) {
            return groupName;
        }

        @Override
        public String getTitle(Context ctx) {
            return ctx.getResources().getString(R.string.im_chat_group_qrcode);
        }

        @Override
        public String getUriContent() {
            // The content is a fixed URL base with the decimal group id appended, e.g. id 42 gives
            // the base followed by "42".
            return String.format("%s%d", "http://im.example/s/group/", groupId);
        }
    }
}
