package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 字体大小设置: the size of the chat's text.
 */
public class CompPage_FontSizeSetting extends CompPage_Base {
    private static final String PAGE_NAME = "font_size_setting";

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
        return new PageWrapper("com.nd.module_im.im.activity.FontSizeSettingActivity", uri);
    }
}
