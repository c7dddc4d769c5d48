/*
 * Forwards navigation for the approval page to another component. goPage reads the aid parameter
 * from the incoming page URI and re-issues navigation through AppFactory. The target is the same
 * page name under CMP_DIR, with aid as its only query parameter. Without aid, nothing happens.
 */
package com.nd.sdp.livepush.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public final class CompPage_ApplyApproval extends CompPage_Base {

    private static final String PAGE_PARAM_ADI = "aid";

    private static final String PAGE_NAME = "live_apply_approval";
    private static final String PAGE_ID = CMP + PAGE_NAME;

    public CompPage_ApplyApproval(){}

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(this.getClass().getName());
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null URI, a null parameter map or a missing aid each end the call silently, so the
        // caller gets no error or message.
        if(null != pageUri && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARAM_ADI)) {
            final String appId = pageUri.getParam().get(PAGE_PARAM_ADI);
            AppFactory.instance().goPage(context, CMP_DIR+PAGE_NAME+"?"+packParams(PAGE_PARAM_ADI, appId));
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
