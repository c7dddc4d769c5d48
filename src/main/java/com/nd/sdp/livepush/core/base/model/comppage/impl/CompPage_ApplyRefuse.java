/*
 * Forwards the refusal page for an application. When the page URI carries aid, navigation is
 * re-issued through AppFactory to live_apply_refuse under CMP_DIR with that aid. The source prefix
 * CMP is not used for the target.
 */
package com.nd.sdp.livepush.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public final class CompPage_ApplyRefuse extends CompPage_Base {

    private static final String PAGE_PARAM_ADI = "aid";

    private static final String PAGE_NAME = "live_apply_refuse";
    private static final String PAGE_ID = CMP + PAGE_NAME;

    public CompPage_ApplyRefuse() {
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The PageUri argument plays no part in the wrapper returned, which is keyed only by this
        // class's name.
        return new PageWrapper(this.getClass().getName());
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // No aid means no navigation and no message to the user.
        if (null != pageUri && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARAM_ADI)) {
            final String appId = pageUri.getParam().get(PAGE_PARAM_ADI);
            AppFactory.instance().goPage(context, CMP_DIR + PAGE_NAME + "?" + packParams(PAGE_PARAM_ADI, appId));
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
