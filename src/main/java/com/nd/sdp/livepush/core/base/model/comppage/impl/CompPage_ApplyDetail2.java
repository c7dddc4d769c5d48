/*
 * Handles the editable apply-detail page by forwarding. The aid value from the incoming page URI
 * becomes the single query parameter of a cmp URI built from CMP_DIR and this page name.
 */
package com.nd.sdp.livepush.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 申请单详情界面（申请人身份查看可编辑）
 */
public final class CompPage_ApplyDetail2 extends CompPage_Base {

    private static final String PAGE_PARAM_ADI = "aid";

    private static final String PAGE_NAME = "live_apply_detail_editable";
    private static final String PAGE_ID = CMP + PAGE_NAME;

    public CompPage_ApplyDetail2(){}

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The wrapper is built from the class name of this router, not from the requested URI,
        // which is ignored.
        return new PageWrapper(this.getClass().getName());
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if(null != pageUri && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARAM_ADI)) {
            final String appId = pageUri.getParam().get(PAGE_PARAM_ADI);
            // An aid of abc yields live_apply_detail_editable?aid=abc under CMP_DIR, and an empty
            // aid still navigates with a bare aid= and no value.
            AppFactory.instance().goPage(context, CMP_DIR+PAGE_NAME+"?"+packParams(PAGE_PARAM_ADI, appId));
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
