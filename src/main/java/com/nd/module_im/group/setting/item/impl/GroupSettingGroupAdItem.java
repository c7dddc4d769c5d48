/*
 * Group setting row for the group ad entry, where a click is routed by the member's role. A role
 * allowed to delete group ads opens the group-advertise page for this group directly. A role only
 * allowed to operate them first sees a confirm dialog that leads to the app box list. Any other
 * role gets no response.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * @brief：群广告
 */
@Keep
public class GroupSettingGroupAdItem extends SimpleGroupSettingItem {

    public GroupSettingGroupAdItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_ad);
    }

    @Override
    public void onClick(View v) {
        // Delete permission is checked first, so a role holding both permissions never sees the
        // dialog.
        if (mRoleInfo.isAllowDeleteGroupAD()) {
           jumpToGroupAd();
        } else if(mRoleInfo.isAllowOperateGroupAD()) {
            gotoGroupAd();
        }
    }

    /**
     * 跳转到群广告页面
     */
    private void jumpToGroupAd() {
        // The group id is appended as the gid query parameter, e.g. group 1234 gives a url ending
        // in ?gid=1234.
        String url = "cmp://com.nd.social.group-advertise/groupad_main_page?gid="
                + mGroupId;
        AppFactory.instance().goPage(mContext, url);
    }

    private void gotoGroupAd() {
        new MaterialDialog.Builder(mContext)
                .title(R.string.im_chat_enter_group_ad_remind)
                .content(R.string.im_chat_enter_group_ad)
                .positiveText(R.string.im_chat_enter)
                .negativeText(R.string.im_chat_button_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        String url = "cmp://com.nd.social.appbox/appboxList";
                        AppFactory.instance().goPage(mContext, url);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
