package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 通讯录: the contacts page.
 */
public class CompPage_CloudContact extends CompPage_Base {
    private static final String PAGE_NAME = "cloud_contact";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.module_im.common.activity.ContactActivity", uri);
    }
}
