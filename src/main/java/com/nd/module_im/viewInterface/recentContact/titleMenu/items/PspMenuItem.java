/*
 * Entry under key "official". A click fires the "IM_home_more" event and starts SearchPspActivity
 * with an explicit intent.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;

public class PspMenuItem extends BaseMenuItem {
    @Override
    public String getKey() {
        return "official";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_psp_add_psp);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_search_icon_public;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "添加公众号");
        // A null context skips the launch, but the event has already fired.
        if (context != null) {
            context.startActivity(new Intent(context, SearchPspActivity.class));
        }
    }
}
