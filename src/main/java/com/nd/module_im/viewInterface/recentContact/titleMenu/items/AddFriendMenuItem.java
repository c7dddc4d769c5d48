/*
 * Entry under key "friend". A click fires the "IM_home_more" event, then opens the add-friend page
 * configured for the friend list if one is set, otherwise the module's own add-friend activity.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendList;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;

public class AddFriendMenuItem extends BaseMenuItem {
    @Override
    public String getKey() {
        return "friend";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_add_friend);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_friends;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "添加好友");
        // A null configured page means no override, so the module's own screen opens.
        if (CompPage_FriendList.getAddFriendPage() == null) {
            AddFriendManager.startAddFriendActivity(StyleUtils.contextThemeWrapperToActivity(context));
        } else {
            AppFactory.instance().goPage(context, CompPage_FriendList.getAddFriendPage().getPageUrl());
        }
    }
}
