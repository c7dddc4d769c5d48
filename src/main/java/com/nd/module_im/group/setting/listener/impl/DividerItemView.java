/*
 * Supplies the spacing layout used between items of the group detail page. The base getView
 * inflates a fresh copy on each call.
 */
package com.nd.module_im.group.setting.listener.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.setting.listener.BaseSettingView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 功能：群详情页item间隔
 */

public class DividerItemView extends BaseSettingView {
    public DividerItemView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_divider_item;
    }
}
