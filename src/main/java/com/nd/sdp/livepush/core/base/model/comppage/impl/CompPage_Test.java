/*
 * Declares the test broadcast page name. Unlike the other routers, it builds no page wrapper, and
 * its goPage and goPageForResult do nothing, so a request for this name leads nowhere.
 */
package com.nd.sdp.livepush.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 直播测试页面
 */
public final class CompPage_Test extends CompPage_Base{
    private static final String PAGE_NAME = "live_push_test_broadcast";
    private static final String PAGE_ID = CMP + PAGE_NAME;

    public CompPage_Test() {
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns null instead of a PageWrapper, so callers receive no wrapper for this page.
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
