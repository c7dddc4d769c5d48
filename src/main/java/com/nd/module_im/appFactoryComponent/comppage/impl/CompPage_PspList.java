/*
 * Opens the public service account list activity without reading any page parameters.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.psp.ui.activity.PspListActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 公共服务号页面
 */
public class CompPage_PspList extends CompPage_Base {

    private static final String PAGE_PSP_LIST = "psplist";

    public static final String PAGE_CHAT_ID = "cmp://com.nd.social.im/psplist";

    public CompPage_PspList() {
    }

    @Override
    public String getPageName() {
        return PAGE_PSP_LIST;
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri) {

        // A plain explicit intent with no extras and no flags, started from the given context.
        Intent intent = new Intent(context, PspListActivity.class);
        context.startActivity(intent);
    }

}
