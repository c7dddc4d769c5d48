package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 好友列表: the friend list page, and the friends settings of the page's configuration.
 */
public class CompPage_FriendList extends CompPage_Base {
    private static final String PAGE_NAME = "friend_list";
    public static final String PAGE_ID = IM_CMP_BASE + PAGE_NAME;

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        startPage(context, uri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.module_im.common.activity.FriendActivity", uri);
    }

    /** Whether friends are switched off (no friend entries or menu items). */
    public static boolean isCloseFriend() {
        return IMComConfig.getBoolProperty(PAGE_ID, "im_close_friend", false);
    }

    /** The page that adds a friend instead of the IM's own; null for none. */
    public static PageUri getAddFriendPage() {
        return IMComConfig.getPageProperty(PAGE_ID, "im_add_friend_page");
    }
}
