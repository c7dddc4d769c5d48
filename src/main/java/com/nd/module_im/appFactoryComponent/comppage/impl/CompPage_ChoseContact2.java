package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 选择联系人: one contact chosen through the contact search.
 */
public class CompPage_ChoseContact2 extends CompPage_Base {
    private static final String PAGE_NAME = "contact_choose2";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.module_im.search_v2.activity.SelectContactActivity", uri);
    }
}
