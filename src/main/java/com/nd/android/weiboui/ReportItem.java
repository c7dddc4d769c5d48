/*
 * Report button for the action bar, with the report label and icon; MicroblogActionBar adds it
 * instead of DeleteItem when the microblog belongs to another user.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ReportItem extends BaseActionItem {

    public ReportItem(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getActionName() {
        return context.getString(R.string.weibo_report);
    }

    @Override
    int getIconRes() {
        return R.drawable.general_weibo_button_report;
    }

    @Override
    void onActionClick() {
        if (bridge != null && bridge.canReport()) {

        }
    }
}
