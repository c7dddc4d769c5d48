package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 联系人: the contact page (friends, groups, the org tree, official accounts), in the order the page configures (im_address_nav_sort).
 */
public class CompPage_Contact extends CompPage_Base {
    private static final String PAGE_NAME = "contact";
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
        return new PageWrapper("com.nd.module_im.common.activity.ContactActivity", uri);
    }

    /** The contacts navigation entries, by name, comma-separated; null when the page configures none. */
    public static String getNormalNavSort() {
        return IMComConfig.getGroupProperty(PAGE_ID, "im_address_nav_sort", "im_address_nav_item");
    }
}
