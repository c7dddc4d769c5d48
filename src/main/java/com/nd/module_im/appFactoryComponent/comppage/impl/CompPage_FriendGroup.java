package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 好友分组: the friends by their groups.
 */
public class CompPage_FriendGroup extends CompPage_Base {
    private static final String PAGE_NAME = "friend_group";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.module_im.common.activity.FriendActivity", uri);
    }
}
