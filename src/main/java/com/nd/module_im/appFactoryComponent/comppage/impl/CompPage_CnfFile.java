package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 云会议文件: the files of a meeting's conversation.
 */
public class CompPage_CnfFile extends CompPage_Base {
    private static final String PAGE_NAME = "cnf_file";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.module_im.chatfilelist.activity.ChatFileListActivity_CNF", uri);
    }
}
