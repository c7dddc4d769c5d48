package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 我的设置: the IM's settings (new messages' notification, sound, vibration).
 */
public class CompPage_Setting extends CompPage_Base {
    private static final String PAGE_NAME = "setting";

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
        return new PageWrapper("com.nd.module_im.im.activity.ChatMsgNotifySettingActivity", uri);
    }
}
