/*
 * Delete button for the action bar, with the delete label and icon; MicroblogActionBar adds it in
 * place of ReportItem when the microblog's uid equals the current user's uid.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class DeleteItem extends BaseActionItem {

    public DeleteItem(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getActionName() {
        return context.getString(R.string.weibo_delete);
    }

    @Override
    int getIconRes() {
        return R.drawable.general_weibo_button_delete;
    }

    @Override
    void onActionClick() {
        if (bridge != null && bridge.canDelete()) {

        }
    }

}
