/*
 * Opens the audit form for a live application, but only after checking the organisation's live
 * scheduling configuration. executeGoPage reads the optional "aid" parameter and requests the org
 * config. Then, on the main thread, it either shows a failure or no-permission message or starts
 * AuditApplyFormActivity with that aid. getRbacCode is not overridden, so the base class returns
 * "pass" and goPage calls executeGoPage at once, without a permission check. When pageUri is null,
 * nothing happens at all.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.impl.mapply.ui.AuditApplyFormActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 打开审批申请详情，可审核状态
 *
 */
public final class CompPage_ApplyAuditDetail extends CompPage_Base {
    private final String PAGE_PARAM_ADI = "aid";
    // 页面名称
    private final String PAGE_NAME = "live_apply_detail_auditable";
    // 页面ID
    private final String PAGE_ID = "cmp://com.nd.sdp.component.videolive/live_apply_detail_auditable";

    public CompPage_ApplyAuditDetail() {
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
            if (pageUri != null && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARAM_ADI)) {
                aid = pageUri.getParam().get(PAGE_PARAM_ADI);
            }
            // aid is copied into a final local because it is reassigned above, and the anonymous
            // callback can only capture an effectively final variable.
            final String finalAid = aid;

            GetOrgConfigDao dao = new GetOrgConfigDao();
            // The config request is made with a null argument and a fresh DAO on each call;
            // observeOn delivers both callbacks on the main thread, where messages are shown and
            // the activity is started.
            dao.getObservable(null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OrgConfigResp>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(OrgConfigResp orgConfigResp) {
                            // A null response is treated like a failed request and shows the same
                            // message as the error callback.
                            if (orgConfigResp == null) {
                                RemindUtils.instance.showMessage(activity, R.string.ndl_apply_form_request_fail);
                            } else {
                                if (orgConfigResp.getLive_limit() == 0) {// 0没有排期权限
                                    RemindUtils.instance.showMessage(activity, R.string.ndl_apply_form_no_live_solttime);
                                } else {
                                    // Any nonzero live_limit, negative values included, counts as
                                    // having scheduling permission and opens the form with the
                                    // possibly null aid.
                                    AuditApplyFormActivity.startThisActivity(activity, finalAid);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        // A failed config request shows the user the request failure message.
                        @Override
                        public void call(Throwable throwable) {
                            RemindUtils.instance.showMessage(activity, R.string.ndl_apply_form_request_fail);
                        }
                    });
        }
    }
}
