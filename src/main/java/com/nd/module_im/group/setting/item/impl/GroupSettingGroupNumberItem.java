/*
 * Shows the group number, read from the "gno" entry of the group detail map, as read-only text.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.setting.item.TextGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 群设置—群号 Item
 */
@Keep
public class GroupSettingGroupNumberItem extends TextGroupSettingItem {

    public GroupSettingGroupNumberItem(Activity context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_number);

        // The entry is cast to String; a missing key leaves the text empty.
        String number = (String) mDetail.get("gno");
        mTvText.setText(number);
    }

    /**
     * Left empty, so clicking the number does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
