/*
 * Loads one application form for review and sends the reviewer's decision on it. requestPageData
 * runs three requests one after another (server time, organisation config, then the form detail
 * for aid), keeping the first two results in fields so the final subscriber can pass all three to
 * the view together. refuseApply and passApply each post an audit request with a status code (2
 * for refuse, 1 for pass), and store the subscription in a field that stays non-null while that
 * request is in flight. destroy unsubscribes only those two audit subscriptions; the page-data
 * chain is not kept in a field.
 */
package com.nd.sdp.live.core.mapply.presenter.imp;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.dao.ApplyAuditDao;
import com.nd.sdp.live.core.mapply.dao.GetApplyFormDetailDao;
import com.nd.sdp.live.core.mapply.dao.req.ApplyApprovalRequest;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.core.mapply.presenter.IAuditApplyFromContract;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AuditApplyFormPresenter implements IAuditApplyFromContract.Presenter{
    private IAuditApplyFromContract.View callback;
    private String aid;
    /**
     * Each field doubles as a busy flag: non-null means that kind of audit is pending and further
     * calls are ignored, and both result handlers reset it to null so a later call can start
     * again.
     */
    private Subscription applyRefuseSubscription,applyApprovalSubscription;
    /**
     * Written by the first step of requestPageData and read in its final subscriber, so it holds
     * the time from the latest load only once that chain reaches the form detail.
     */
    private long serverMillis;
    private OrgConfigResp mOrgConfigResp;

    public AuditApplyFormPresenter(IAuditApplyFromContract.View callback, final String aid) {
        this.callback = callback;
        this.aid = aid;
    }

    @Override
    public void destroy() {
        if(applyRefuseSubscription != null && !applyRefuseSubscription.isUnsubscribed()){
            applyRefuseSubscription.unsubscribe();
        }
        if(applyApprovalSubscription != null && !applyApprovalSubscription.isUnsubscribed()){
            applyApprovalSubscription.unsubscribe();
        }
    }

    @Override
    public void requestPageData() {
        // flatMap starts each request only after the previous one emits, which guarantees
        // serverMillis and mOrgConfigResp are set before setPageData reads them; a failure in any
        // of the three requests goes to the single error handler and becomes loadError.
        new GetServerTimeDao().getObservable(null)
                .flatMap(new Func1<GetServerTimeResp, Observable<OrgConfigResp>>() {
                    @Override
                    public Observable<OrgConfigResp> call(GetServerTimeResp getServerTimeResp) {
                        serverMillis = getServerTimeResp.getServer_time();
                        return new GetOrgConfigDao().getObservable(null);
                    }
                })
                .flatMap(new Func1<OrgConfigResp, Observable<ApplyForm>>() {
            @Override
            public Observable<ApplyForm> call(OrgConfigResp orgConfigResp) {
                mOrgConfigResp = orgConfigResp;
                return new GetApplyFormDetailDao(aid).getObservable(null);
            }
        }).subscribe(new Action1<ApplyForm>() {
            @Override
            public void call(ApplyForm applyForm) {
                if (callback != null) {
                    callback.setPageData(applyForm,serverMillis,mOrgConfigResp);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callback != null) {
                    callback.loadError();
                }
            }
        });
    }

    @Override
    public void refuseApply(final String reason) {
        // Needs a view and no pending refusal; a reason shorter than four characters, such as "no"
        // (length 2), is rejected through commitErrorData without any network call.
        if(applyRefuseSubscription == null && callback != null){
            if(reason.length() < 4){
                callback.commitErrorData();
            }else {
                ApplyAuditDao applyAuditDao = new ApplyAuditDao();
                applyAuditDao.setAid(aid);
                // 2 = refuse
                ApplyApprovalRequest request = new ApplyApprovalRequest(reason,2);
                applyRefuseSubscription = applyAuditDao.getObservable(request)
                .subscribe(new Action1<MarsNetEntity>() {
                    @Override
                    public void call(MarsNetEntity aVoid) {
                        // The flag is cleared before the view is told, so a refusal started from
                        // inside auditSuccess passes the null check above.
                        applyRefuseSubscription = null;
                        callback.auditSuccess(false,reason);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        applyRefuseSubscription = null;
                        callback.auditError();
                    }
                });
            }
        }
    }

    @Override
    public void passApply(final String reason) {
        // Unlike refuseApply, this path checks neither the reason length nor the view up front;
        // the view is null-checked only inside the result handlers.
        if(applyApprovalSubscription == null){

            ApplyAuditDao applyAuditDao = new ApplyAuditDao();
            applyAuditDao.setAid(aid);
            // 1 = pass
            ApplyApprovalRequest request = new ApplyApprovalRequest(reason,1);
            applyApprovalSubscription = applyAuditDao.getObservable(request)
                    .subscribe(new Action1<MarsNetEntity>() {
                        @Override
                        public void call(MarsNetEntity aVoid) {
                            applyApprovalSubscription = null;
                            if(callback != null) {
                                callback.auditSuccess(true,reason);
                            }
                            applyApprovalSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            applyApprovalSubscription = null;
                            if(callback != null) {
                                callback.auditError();
                            }
                            applyApprovalSubscription = null;
                        }
                    });
        }
    }
}
