/*
 * Refuses a live application directly, without opening a screen. executeGoPage reads the "aid"
 * parameter, sends an audit request through this handler's DAO and shows a success or failure
 * message when the request completes. Because getRbacCode returns a code other than "pass", the
 * base class goPage runs a permission check first. The subscription field acts as an in-flight
 * guard, so a call made while a request is pending is dropped. The flow matches the approval
 * handler except for the summary text and the value 2.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mapply.dao.ApplyAuditDao;
import com.nd.sdp.live.core.mapply.dao.req.ApplyApprovalRequest;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 直接拒绝申请
 *
 */
public final class CompPage_ApplyRefuse extends CompPage_Base {
    private final String PAGE_PARAM_ADI = "aid";
    // 页面名称
    private final String PAGE_NAME = "live_apply_refuse";
    // 页面ID
    private final String PAGE_ID = "cmp://com.nd.sdp.component.videolive/live_apply_refuse";
    /**
     * Non-null only while a request is pending; both callbacks reset it to null so that the next
     * call can send again.
     */
    private Subscription subscription;
    private ApplyAuditDao applyAuditDao = new ApplyAuditDao();

    public CompPage_ApplyRefuse() {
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
    public String getRbacCode() {
        return "close_audit_live_apply";
    }

    @Override
    protected void executeGoPage(Context activity, PageUri pageUri) {
        if (subscription == null) {
            String aid = null;
            // A missing uri, parameter map or "aid" key leaves aid null, and that null is still
            // handed to the DAO.
            if (pageUri != null && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARAM_ADI)) {
                aid = pageUri.getParam().get(PAGE_PARAM_ADI);
            }
            // The id is stored on the DAO instance rather than in the request object, so it is set
            // before getObservable is called.
            applyAuditDao.setAid(aid);
            // Uses the refuse summary resource and 2, where the approval handler uses its own
            // summary and 1.
            ApplyApprovalRequest request = new ApplyApprovalRequest(activity.getResources().getString(R.string.ndl_apply_summary_refuse), 2);
            subscription = applyAuditDao.getObservable(request).subscribe(new Action1<MarsNetEntity>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(MarsNetEntity aVoid) {
                    subscription = null;
                    // On success the same message is shown as for an approval, since both handlers
                    // use the audit-success resource.
                    RemindUtils.instance.showMessage(activity, R.string.ndl_apply_form_audit_success);
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                    // The guard is cleared on failure as well, so a failed request does not block
                    // later attempts.
                    subscription = null;
                    RemindUtils.instance.showMessage(activity, R.string.ndl_apply_form_audit_fail);
                }
            });
        }
    }
}
