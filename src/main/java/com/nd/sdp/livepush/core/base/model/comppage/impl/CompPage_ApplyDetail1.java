/*
 * Handles the read-only apply-detail page. goPage requires an aid parameter and forwards to the
 * page of the same name under CMP_DIR, passing aid on as aid=value. Other parameters of the
 * incoming URI are not carried over.
 */
package com.nd.sdp.livepush.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 申请单详情界面（普通身份查看）
 */
public final class CompPage_ApplyDetail1 extends CompPage_Base {

    private static final String PAGE_PARAM_ADI = "aid";

    private static final String PAGE_NAME = "live_apply_detail_readable";
    private static final String PAGE_ID = CMP + PAGE_NAME;

    public CompPage_ApplyDetail1(){}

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
        // Each check guards the next: the map is read only when the URI exists, and the key only
        // when the map exists.
        if(null != pageUri && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARAM_ADI)) {
            final String appId = pageUri.getParam().get(PAGE_PARAM_ADI);
            AppFactory.instance().goPage(context, CMP_DIR+PAGE_NAME+"?"+packParams(PAGE_PARAM_ADI, appId));
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }
}
