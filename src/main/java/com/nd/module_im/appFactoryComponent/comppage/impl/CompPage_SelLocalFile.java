package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 选择本地文件: the file explorer, to pick files from the device.
 */
public class CompPage_SelLocalFile extends CompPage_Base {
    private static final String PAGE_NAME = "sel_local_file";
    public static final String PAGE_ID = IM_CMP_BASE + PAGE_NAME;

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity", uri);
    }
}
