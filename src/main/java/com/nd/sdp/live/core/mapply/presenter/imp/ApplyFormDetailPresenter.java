/*
 * Drives the detail screen for one form. requestPageData chains three requests in order (server
 * time, then OrgConfigResp, then the form) and hands all three results to the view in one call.
 * The flatMap steps park the earlier results in serverMillis and mOrgConfigResp, where the final
 * subscriber reads them. getOrgConfig fetches the config separately. abandon sends one abandon
 * request guarded by abandonSubscription, which is the only subscription destroy cancels.
 */
package com.nd.sdp.live.core.mapply.presenter.imp;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.dao.ApplyAbandonDao;
import com.nd.sdp.live.core.mapply.dao.GetApplyFormDetailDao;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.core.mapply.presenter.IApplyFromDetailContract;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ApplyFormDetailPresenter implements IApplyFromDetailContract.Presenter {
    private IApplyFromDetailContract.View callback;
    /**
     * Passed unchanged to both GetApplyFormDetailDao and ApplyAbandonDao.
     */
    private String aid;
    private OrgConfigResp mOrgConfigResp;
    private long serverMillis;
    public ApplyFormDetailPresenter(IApplyFromDetailContract.View callback, String aid) {
        this.callback = callback;
        this.aid = aid;
    }

    @Override
    public void destroy() {
        // Cancels an abandon request that is still pending so its callbacks do not reach the view.
        // The requests from requestPageData and getOrgConfig are not tracked and are not cancelled
        // here.
        if (abandonSubscription!= null && !abandonSubscription.isUnsubscribed()) {
            abandonSubscription.unsubscribe();
        }
    }

    @Override
    public void requestPageData() {
        // The nested flatMaps run the calls one after another: the form is requested only after
        // the config arrives, and the config only after the server time. A failure at any step
        // skips the rest and ends in loadError.
        new GetServerTimeDao().getObservable(null)
                .flatMap(new Func1<GetServerTimeResp, Observable<OrgConfigResp>>() {
                    @Override
                    public Observable<OrgConfigResp> call(GetServerTimeResp getServerResp) {
                        // Stored in a field because the later stages receive only the next
                        // response, not this one.
                        serverMillis = getServerResp.getServer_time();
                        return new GetOrgConfigDao().getObservable(null);
                    }
                }).flatMap(new Func1<OrgConfigResp,Observable<ApplyForm>>() {
                    @Override
                    public Observable<ApplyForm> call(OrgConfigResp orgConfigResp) {
                        mOrgConfigResp = orgConfigResp;
                        return new GetApplyFormDetailDao(aid).getObservable(null);
                    }
                }).subscribe(new Action1<ApplyForm>() {
                    @Override
                    public void call(ApplyForm applyForm) {
                        if (callback != null) {
                            callback.setPageData(applyForm, serverMillis,mOrgConfigResp);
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
    public void getOrgConfig() {
        // Delivers on the main thread. Errors are ignored, so onGetOrgConfig is simply not called
        // when the request fails.
        new GetOrgConfigDao().getObservable(null).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrgConfigResp>() {
                    @Override
                    public void call(OrgConfigResp resp) {
                        if (callback != null) {
                            callback.onGetOrgConfig(resp);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
    /**
     * Non-null while an abandon request is in flight, and used as the guard in abandon.
     */
    private Subscription abandonSubscription;

    @Override
    public void abandon() {
        // Repeated calls are ignored until the current request finishes. Both callbacks reset the
        // field to null, so an abandon that failed can be tried again.
        if (abandonSubscription == null) {
          abandonSubscription =   new ApplyAbandonDao(aid).getObservable(null).subscribe(new Action1<MarsNetEntity>() {
                        @Override
                        public void call(MarsNetEntity baseEntity) {
                            if (callback != null) {
                                callback.abandonSuccess();
                            }
                            abandonSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (callback != null) {
                                callback.abandonError();
                            }
                            abandonSubscription = null;
                        }
                    });
        }
    }
}
