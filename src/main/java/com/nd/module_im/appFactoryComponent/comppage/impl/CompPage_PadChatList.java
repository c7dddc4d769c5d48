package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * iPad专用会话界面: the chat list and the chat side by side, for tablets.
 */
public class CompPage_PadChatList extends CompPage_Base {
    private static final String PAGE_NAME = "pad_chat_list";
    public static final String PAGE_ID = IM_CMP_BASE + PAGE_NAME;

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.module_im.im.activity.PadChatActivity", uri);
    }
}
