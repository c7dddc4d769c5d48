/*
 * Opens ApplyFormDetailActivity for the application id in the "aid" page parameter, under the page
 * name live_apply_detail_readable. It keeps the inherited "pass" permission code, so goPage runs
 * executeGoPage directly, without a check. Its navigation is identical to that of the
 * live_apply_detail_editable handler.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.impl.mapply.ui.ApplyFormDetailActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 打开审批申请详情，不可提交状态
 *
 */
public final class CompPage_ApplyDetail1 extends CompPage_Base {
    private final String PAGE_PARAM_ADI = "aid";
    // 页面名称
    private final String PAGE_NAME = "live_apply_detail_readable";
    // 页面ID
    private final String PAGE_ID = "cmp://com.nd.sdp.component.videolive/live_apply_detail_readable";

    public CompPage_ApplyDetail1() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public PageWrapper getPage(Context activity, PageUri pageUri) {
        return new PageWrapper(getClass().getName());
    }

    @Override
    public void goPageForResult(final PageUri pageUri, ICallBackListener callBackListener) {

    }

    @Override
    protected void executeGoPage(Context activity, PageUri pageUri) {
        if (pageUri != null) {
            String aid = null;
            // Without a parameter map or an "aid" key, the activity is still started, with a null
            // id; a null pageUri starts nothing.
            if (pageUri != null && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARAM_ADI)) {
                aid = pageUri.getParam().get(PAGE_PARAM_ADI);
            }
            // The id is passed on as the raw string, with no parsing or validation.
            ApplyFormDetailActivity.startThisActivity(activity, aid);
        }
    }
}
