/*
 * Entry under key "contact", with priority 2 where every other entry here returns 0. A click fires
 * the "IM_home_more" event and opens CompPage_ChatList's contact page when AppFactory accepts its
 * uri, otherwise ContactActivity.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

public class ContactMenuItem extends BaseMenuItem {
    @Override
    public String getKey() {
        return "contact";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_contact);
    }

    @Override
    public int getIcon() {
        return R.drawable.general_top_icon_contacts;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "通讯录");
        // The event fires even for a null context; only the navigation is skipped.
        if (context != null) {
            PageUri contactClickPageUri = CompPage_ChatList.getContactClickPageUri();
            // Any uri AppFactory rejects falls back to the module's own ContactActivity.
            if (AppFactory.instance().isValidPageUrl(contactClickPageUri)) {
                AppFactory.instance().goPage(context, contactClickPageUri.getPageUrl());
            } else {
                ContactActivity.start(context);
            }
        }
    }
}
