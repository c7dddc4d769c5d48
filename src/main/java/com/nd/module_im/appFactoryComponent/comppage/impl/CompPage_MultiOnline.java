package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 多端登录: the user's other signed-in devices.
 */
public class CompPage_MultiOnline extends CompPage_Base {
    private static final String PAGE_NAME = "multi_online";
    public static final String PAGE_ID = IM_CMP_BASE + PAGE_NAME;

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.module_im.im.activity.MultiOnlineActivity", uri);
    }
}
