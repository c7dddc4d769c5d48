/*
 * Drives the preparation screen's two server-backed tasks. requestPushType fetches the
 * organisation config and keeps it in a field, then fetches the server time and tells the view
 * whether the scheduled start is still ahead. uploadBanner chains an upload token request, a file
 * upload on the io scheduler and an edit of the broadcast info. The edit step records the new
 * banner id in a field, and the final subscriber reads it to report one success or failure.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.dao.Retry;
import com.nd.sdp.livepush.core.common.dao.GetOrgConfigDao;
import com.nd.sdp.livepush.core.common.dao.GetServerTimeDao;
import com.nd.sdp.livepush.core.common.dao.resp.GetServerTimeResp;
import com.nd.sdp.livepush.core.common.dao.resp.OrgConfigResp;
import com.nd.sdp.livepush.core.cs.CSHelper;
import com.nd.sdp.livepush.core.cs.GetAuthUploadDao;
import com.nd.sdp.livepush.core.cs.request.AuthUploadToken;
import com.nd.sdp.livepush.core.cs.request.GetAuthUploadRequest;
import com.nd.sdp.livepush.core.cs.response.GetAuthUploadResp;
import com.nd.sdp.livepush.core.liveinfo.dao.EditBroadcastInfoDao;
import com.nd.sdp.livepush.core.liveinfo.dao.req.EditBroadcastInfoReq;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.EditBroadcastInfoResp;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.LivePrepareFragmentContract;
import com.nd.sdp.livepush.core.mlivepush.utils.TimeCalculator;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LivePrepareFragmentPresenter implements LivePrepareFragmentContract.Presenter {
    private int slot_time;
    private String beginTime;
    private LivePrepareFragmentContract.View callback;
    /**
     * Written in the first step of requestPushType and read in its final subscriber; the flatMap
     * ensures the write happens before the read within one call.
     */
    private OrgConfigResp orgConfigResp;
    /**
     * Set by the edit step of uploadBanner and handed to uploadBannerSuccess; if the dentry is
     * null, it keeps the value from an earlier upload.
     */
    private String bannerDentryID;

    public LivePrepareFragmentPresenter(LivePrepareFragmentContract.View callback, String beginTime, int slot_time) {
        this.callback = callback;
        this.beginTime = beginTime;
        this.slot_time = slot_time;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void destroy() {

    }

    public void requestPushType() {
        (new GetOrgConfigDao()).getObservable(null).flatMap(new Func1<OrgConfigResp, Observable<GetServerTimeResp>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public Observable<GetServerTimeResp> call(OrgConfigResp resp) {
                LivePrepareFragmentPresenter.this.orgConfigResp = resp;
                return (new GetServerTimeDao()).getObservable(null);
            }
        }).subscribe(new Action1<GetServerTimeResp>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void call(GetServerTimeResp getServerTimeResp) {
                // The begin millis come from the stored begin time, the slot time and the
                // organisation's slot time settings. For example, a begin 5000 ms after the server
                // time gives a positive difference and updatePushType(true); a begin that has
                // already passed gives false.
                long beginDebugMillis = TimeCalculator.getBeginMillis(LivePrepareFragmentPresenter.this.beginTime,
                        LivePrepareFragmentPresenter.this.slot_time, LivePrepareFragmentPresenter.this.orgConfigResp.getLive_slot_times());
                long currentMillis = getServerTimeResp.getServer_time();

                // Nothing is sent to the view unless the organisation reports itself as
                // registered.
                if (LivePrepareFragmentPresenter.this.callback != null && LivePrepareFragmentPresenter.this.orgConfigResp.isOrgRegister()) {
                    LivePrepareFragmentPresenter.this.callback.updatePushType(beginDebugMillis - currentMillis > 0L);
                }

            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Errors from either request are dropped, and the view gets no push type update.
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public void uploadBanner(final Broadcast b, final String localPath) {
        // Bad input fails at once, synchronously, without any request.
        if (b == null || TextUtils.isEmpty(localPath)) {
            this.callback.uploadBannerFail();
        } else {
            GetAuthUploadDao getAuthUploadDao = new GetAuthUploadDao();
            // The upload token is requested with the name of the UPLOAD_NORMAL token type.
            getAuthUploadDao.getObservable(new GetAuthUploadRequest(IGetToken.TokenType.UPLOAD_NORMAL.name())).flatMap(new Func1<GetAuthUploadResp, Observable<Dentry>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public Observable<Dentry> call(GetAuthUploadResp getAuthUploadResp) {
                    // Each flatMap step starts only after the previous one emits, so the token
                    // exists before the upload and the dentry exists before the edit.
                    return LivePrepareFragmentPresenter.this.getUploadObservable(getAuthUploadResp, localPath);
                }
            }).flatMap(new Func1<Dentry, Observable<EditBroadcastInfoResp>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public Observable<EditBroadcastInfoResp> call(Dentry dentry) {
                    // The edit request copies guest, video, catalog, name, presenter and summary
                    // from the passed Broadcast, so the banner change is sent together with the
                    // current values of those fields.
                    EditBroadcastInfoDao dao = new EditBroadcastInfoDao(String.valueOf(b.getBid()));
                    EditBroadcastInfoReq req = new EditBroadcastInfoReq();
                    // A null dentry, which getUploadObservable emits for an empty path, leaves the
                    // banner id out of the request.
                    if (null != dentry) {
                        req.setBanner_id(dentry.getDentryId().toString());
                        LivePrepareFragmentPresenter.this.bannerDentryID = dentry.getDentryId().toString();
                    }

                    req.setIf_guest(b.getIf_guest());
                    req.setIf_video(b.getIf_video());
                    req.setCatalog_id(b.getCatalog_id());
                    req.setName(b.getName());
                    req.setPresenter(b.getPresenter());
                    req.setSummary(b.getSummary());

                    return dao.getObservable(req);
                }
            }).subscribe(new Subscriber<EditBroadcastInfoResp>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void onCompleted() {
                }

                // A failure in the token, upload or edit step ends here, so the view gets a single
                // uploadBannerFail.
                public void onError(Throwable e) {
                    if (LivePrepareFragmentPresenter.this.callback != null) {
                        LivePrepareFragmentPresenter.this.callback.uploadBannerFail();
                    }

                }

                public void onNext(EditBroadcastInfoResp editBroadcastInfoResp) {
                    ApkLogger.get().logd("LivePrepareFragmentPresenter", "---------->" + editBroadcastInfoResp.getBid());
                    if (LivePrepareFragmentPresenter.this.callback != null) {
                        // Reports the id stored by the edit step rather than a value from the edit
                        // response, which is only logged.
                        LivePrepareFragmentPresenter.this.callback.uploadBannerSuccess(LivePrepareFragmentPresenter.this.bannerDentryID);
                    }

                }
            });
        }
    }

    /**
     * Runs the blocking upload inside Observable.create, so it happens on an io thread at
     * subscription time. A thrown exception becomes onError, which the Retry(3) operator sees and
     * may answer by resubscribing.
     */
    private Observable<Dentry> getUploadObservable(final GetAuthUploadResp getAuthUploadResp, final String path) {
        return Observable.create(new Observable.OnSubscribe<Dentry>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void call(Subscriber<? super Dentry> subscriber) {
                Dentry dentry = null;
                if (!TextUtils.isEmpty(path)) {
                    try {
                        AuthUploadToken token = new AuthUploadToken(getAuthUploadResp);
                        dentry = LivePrepareFragmentPresenter.this.upload(path, token);
                    } catch (Exception e) {
                        // After onError nothing more is emitted.
                        subscriber.onError(e);
                        e.printStackTrace();
                        return;
                    }
                }

                // Emits null when the path is empty, so the chain still proceeds to the edit step.
                subscriber.onNext(dentry);
                subscriber.onCompleted();
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io());
    }

    private Dentry upload(String filePath, AuthUploadToken token) throws Exception {
        // Delegates to the synchronous CSHelper upload, passing the token's service name as both
        // the first and the fourth argument and its remote path as the destination.
        return CSHelper.uploadBySync(token.getServiceName(), filePath, token.getRemoteDstPath(), token.getServiceName(), 1, token, null);
    }
}
