/*
 * Entry under key "readall". A click fires the "IM_home_more" event and marks every conversation
 * read through ConversationUtils.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;

public class ReadAllMenuItem extends BaseMenuItem {
    @Override
    public String getKey() {
        return "readall";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_set_all_msg_read);
    }

    @Override
    public int getIcon() {
        return R.drawable.general_top_icon_read_android;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "全部已阅");
        // The action does not use the context; a null one only skips the marking, after the event
        // has fired.
        if (context != null) {
            ConversationUtils.setAllConversationRead();
        }
    }
}
