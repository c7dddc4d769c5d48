/*
 * Backs the screen for editing a live broadcast's details. refreshUiData loads three things in a
 * fixed order: the category list, then the organisation config, then the broadcast. The broadcast
 * is either the one given to the constructor or one fetched by bid. The chain runs on the io
 * scheduler and hands the result to the view on the main thread. uploadLiveData checks the title
 * and presenter, reports success straight away when nothing changed, and otherwise gets an upload
 * token, uploads a new banner if a local file was picked, submits the edit and copies the request
 * into the cached broadcast. Both uploadLiveData and exitEdit need a loaded broadcast, so with the
 * bid constructor they do nothing until refreshUiData has succeeded.
 */
package com.nd.sdp.livepush.core.liveinfo.presenter.imp;

import android.text.TextUtils;

import com.nd.sdp.livepush.core.base.dao.Retry;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.livepush.core.common.dao.GetOrgConfigDao;
import com.nd.sdp.livepush.core.common.dao.resp.OrgConfigResp;
import com.nd.sdp.livepush.core.cs.CSHelper;
import com.nd.sdp.livepush.core.cs.GetAuthUploadDao;
import com.nd.sdp.livepush.core.cs.request.AuthUploadToken;
import com.nd.sdp.livepush.core.cs.request.GetAuthUploadRequest;
import com.nd.sdp.livepush.core.cs.response.GetAuthUploadResp;
import com.nd.sdp.livepush.core.liveinfo.bean.LiveCategory;
import com.nd.sdp.livepush.core.liveinfo.dao.EditBroadcastInfoDao;
import com.nd.sdp.livepush.core.liveinfo.dao.GetLiveCategoryDao;
import com.nd.sdp.livepush.core.liveinfo.dao.req.EditBroadcastInfoReq;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.EditBroadcastInfoResp;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.LiveCategoryRspEntity;
import com.nd.sdp.livepush.core.liveinfo.presenter.IEditLiveDataContract;
import com.nd.sdp.livepush.core.mlivepush.dao.GetBroadcastInfoDao;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditLiveDataPresenter implements IEditLiveDataContract.Presenter {

    /**
     * Log tag used by the debug logging in refreshUiData.
     */
    private String TAG = "EditLiveDataPresenter";

    /**
     * The view that receives every result; each call to it is guarded by a null check.
     */
    private IEditLiveDataContract.View callback;
    /**
     * While this is non-null, uploadLiveData starts no new submission; both result handlers set it
     * back to null.
     */
    private Subscription updateLiveInfoSubscription;

    /**
     * Starts as an empty entity, so getCategories returns a non-null object before the first load;
     * the first step of refreshUiData replaces it.
     */
    private LiveCategoryRspEntity liveCategoryRspEntity = new LiveCategoryRspEntity();
    /**
     * Set by the first constructor or by refreshUiData; stays null with the bid constructor until
     * loading succeeds, and the getters below then return their fallbacks.
     */
    private Broadcast broadcast;
    private OrgConfigResp orgConfigResp;

    /**
     * Used only when no broadcast was passed in, to fetch one from the server.
     */
    private String bid;

    public EditLiveDataPresenter(Broadcast broadcast, IEditLiveDataContract.View callback) {
        this.callback = callback;
        this.broadcast = broadcast;
    }

    /**
     * Leaves broadcast null, so refreshUiData must complete before uploadLiveData or exitEdit have
     * any effect.
     */
    public EditLiveDataPresenter(String bid, IEditLiveDataContract.View callback) {
        this.callback = callback;
        this.bid = bid;

    }

    @Override
    public void destroy() {
        // Cancels the pending edit submission if one is still active, so its handlers no longer
        // reach the view.
        if (updateLiveInfoSubscription != null && !updateLiveInfoSubscription.isUnsubscribed()) {
            updateLiveInfoSubscription.unsubscribe();
        }
    }

    @Override
    public LiveCategoryRspEntity getCategories() {
        return liveCategoryRspEntity;
    }

    @Override
    public String getBannerID() {
        // Falls back to "0" for the banner and 0 for the ids below when no broadcast is loaded.
        return broadcast != null ? broadcast.getBanner_id() : "0";
    }

    @Override
    public int getCatalogID() {
        return broadcast != null ? broadcast.getCatalog_id() : 0;
    }

    @Override
    public int getBID() {
        return broadcast != null ? broadcast.getBid() : 0;
    }

    @Override
    public void refreshUiData() {
        // Category fetch, retried through Retry(3); each later request starts only after the one
        // before it has emitted.
        new GetLiveCategoryDao().get(0).retry(new Retry(3))
            .flatMap(new Func1<LiveCategoryRspEntity, Observable<OrgConfigResp>>() {
                @Override
                public Observable<OrgConfigResp> call(LiveCategoryRspEntity entity) {
                    // Stored as a side effect so callUiRefresh can later map the broadcast's
                    // catalog id to a category name.
                    liveCategoryRspEntity = entity;
                    return new GetOrgConfigDao().getObservable(null);
                }
            })
            .flatMap(new Func1<OrgConfigResp, Observable<Broadcast>>() {
                @Override
                public Observable<Broadcast> call(OrgConfigResp resp) {
                    //这里需要获得Config 和 Broadcast
                    orgConfigResp = resp;
                    // Reuses the broadcast passed to the constructor when there is one; otherwise
                    // fetches it by bid.
                    return broadcast != null ? getLocalBroadcastObservable() :
                        new GetBroadcastInfoDao(String.valueOf(bid)).getObservable(null);

                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Broadcast>() {
                           @Override
                           public void call(Broadcast b) {

                               AppDebugUtils.get().logd(TAG, "orgConfigResp.isWebGuestCanModify()=" + orgConfigResp.isForceWebGuest());

                               // Must come before callUiRefresh, which reads the broadcast field
                               // as well as its argument.
                               updateBroadcast(b);
                               // The org config's force-web-guest flag and live limit are passed
                               // on to the view with the broadcast data.
                               callUiRefresh(b, orgConfigResp.isForceWebGuest(),
                                   orgConfigResp.getLive_limit());

                           }

                       }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (callback != null) {
                            // Reached when any of the three requests fails, so a single error path
                            // covers categories, config and broadcast.
                            callback.refreshPageDataError();
                        }

                    }
                });
    }

    private Observable<Broadcast> getLocalBroadcastObservable() {

        return Observable.create(new Observable.OnSubscribe<Broadcast>() {
            @Override
            public void call(Subscriber<? super Broadcast> subscriber) {
                try {
                    // Wraps the cached broadcast in an observable so both sources fit the same
                    // flatMap step; it emits once, then completes.
                    subscriber.onNext(broadcast);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    private void updateBroadcast(Broadcast b) {
        broadcast = b;
    }

    private boolean isPageDataChange(EditBroadcastInfoReq req) {
        // True when no broadcast is loaded, when Broadcast.isEqual reports a difference, or when a
        // new local banner file was chosen. For example, identical text with banner_local_path
        // "/sdcard/a.jpg" still counts as changed.
        return broadcast == null || !broadcast.isEqual(req) || !TextUtils.isEmpty(req.getBanner_local_path());
    }

    private void callUiRefresh(Broadcast b, boolean isForceWebGuest,
                               int orgConfigLiveLimit) {

        if (callback != null) {
            String categoryName = "";

            if (null != liveCategoryRspEntity) {
                if (null != liveCategoryRspEntity.getItems()) {
                    // The loop runs over every item, so the last match wins; with no match or no
                    // items the name stays "".
                    for (LiveCategory lc : liveCategoryRspEntity.getItems()) {
                        if (lc.getCatalog_id() == b.getCatalog_id()) {
                            categoryName = lc.getName();
                        }
                    }
                }
            }

            boolean webGuestState = true;
            boolean webGuestEnable = true;
            // If the org forces web guest, the guest switch is shown off and disabled. Otherwise
            // it takes the broadcast's isGuestCanWatch value and stays enabled.
            if (isForceWebGuest) {
                webGuestState = false;
                webGuestEnable = false;
            } else {
                webGuestState = broadcast.isGuestCanWatch();
            }
            if (broadcast != null) {
                // The watch limit is passed to the view as a string, e.g. 50 becomes "50".
                callback.refreshPageData(b.getName(), b.getPresenter(),
                    b.getSummary(), b.getBanner_url(),
                    categoryName, String.valueOf(b.getWatch_limit()),
                    webGuestState, webGuestEnable,
                    b.isVideoOpen(), b.isVideoCanModify(), b.isInfoEditable(), orgConfigLiveLimit);
            } else {
                callback.refreshPageDataError();
            }

        }
    }

    @Override
    public void uploadLiveData(final String bid, final EditBroadcastInfoReq req
        , final boolean isJump) {

        // Returns without any feedback when there is no view or no loaded broadcast.
        if (callback == null || broadcast == null) {
            return;
        }

        if (TextUtils.isEmpty(req.getName())) {
            callback.remindNoTitle();
            return;
        }

        if (TextUtils.isEmpty(req.getPresenter())) {
            callback.remindNoPresenter();
            return;
        }

        // When nothing changed, success is reported with the cached broadcast and no network call
        // is made.
        if (!isPageDataChange(req)) {
            callback.updateInfoSuccess(broadcast, isJump);
            return;
        }

        if (updateLiveInfoSubscription == null) {
            final GetAuthUploadDao getAuthUploadDao = new GetAuthUploadDao();

            // Asks for a token of type UPLOAD_NORMAL; the token is needed only for the banner
            // upload step that follows.
            getAuthUploadDao.getObservable(
                new GetAuthUploadRequest(IGetToken.TokenType.UPLOAD_NORMAL.name()))
                .flatMap(new Func1<GetAuthUploadResp, Observable<Dentry>>() {
                    @Override
                    public Observable<Dentry> call(GetAuthUploadResp getAuthUploadResp) {
                        // Emits the uploaded banner's dentry, or null when no local banner path is
                        // set.
                        return getUploadObservable(getAuthUploadResp,
                            req.getBanner_local_path());
                    }
                })
                .flatMap(new Func1<Dentry, Observable<EditBroadcastInfoResp>>() {

                    @Override
                    public Observable<EditBroadcastInfoResp> call(Dentry dentry) {
                        EditBroadcastInfoDao dao = new EditBroadcastInfoDao(bid);
                        if (dentry != null) {
                            // Only a freshly uploaded banner replaces the banner id in the
                            // request; otherwise the request keeps the banner id it already has.
                            req.setBanner_id(dentry.getDentryId().toString());
                        }
                        return dao.getObservable(req);
                    }
                })
                .subscribe(new Action1<EditBroadcastInfoResp>() {
                               @Override
                               public void call(EditBroadcastInfoResp resp) {
                                   AppDebugUtils.get().logd("LivePrepareFragmentPresenter",
                                       "---------->" + resp.getBid());
                                   if (callback != null) {
                                       if (TextUtils.isEmpty(req.getPresenter())) {
                                           // With an empty presenter, the current user's name is
                                           // looked up as a fallback presenter; a failed lookup is
                                           // ignored and no callback is made.
                                           NameCache.instance.getUserNameObservable(
                                               String.valueOf(SmartLiveSDPManager.instance.getCurrentUserID()))
                                               .subscribe(new Action1<String>() {
                                                   @Override
                                                   public void call(String s) {
                                                       broadcast.setCatalog_id(req.getCatalog_id());
                                                       broadcast.setIf_guest(req.getIf_guest());
                                                       // An if_video value of 1 is stored as 4 in
                                                       // usIfVideo; other values are copied unchanged, e.g.
                                                       // 0 stays 0.
                                                       broadcast.setUsIfVideo(req.getIf_video() == 1 ? 4 : req.getIf_video());
                                                       broadcast.setName(req.getName().trim());
                                                       broadcast.setPresenter(!TextUtils.isEmpty(req.getPresenter().trim()) ? req.getPresenter() : s);
                                                       broadcast.setSummary(req.getSummary().trim());
                                                       broadcast.setBanner_id(req.getBanner_id());
                                                       callback.updateInfoSuccess(broadcast, isJump);
                                                   }
                                               }, new Action1<Throwable>() {
                                                   @Override
                                                   public void call(Throwable throwable) {
                                                   }
                                               });
                                       } else {
                                           // Copies the submitted fields into the cached
                                           // broadcast, so a later isPageDataChange compares
                                           // against what was saved.
                                           broadcast.setCatalog_id(req.getCatalog_id());
                                           broadcast.setIf_guest(req.getIf_guest());
                                           broadcast.setUsIfVideo(req.getIf_video() == 1 ? 4 : req.getIf_video());
                                           broadcast.setName(req.getName().trim());
                                           broadcast.setPresenter(req.getPresenter());
                                           broadcast.setSummary(req.getSummary().trim());
                                           broadcast.setBanner_id(req.getBanner_id());
                                           callback.updateInfoSuccess(broadcast, isJump);
                                       }
                                   }
                                   // Cleared after a successful submission so the next
                                   // uploadLiveData call can submit again.
                                   updateLiveInfoSubscription = null;
                               }
                           },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (callback != null) {
                                callback.updateInfoFail();
                            }
                            // Cleared on failure as well, so the user can retry after
                            // updateInfoFail.
                            updateLiveInfoSubscription = null;
                        }
                    }
                );

        }

    }

    public Observable<Dentry> getUploadObservable(final GetAuthUploadResp getAuthUploadResp,
                                                  final String path) {
        return Observable.create(new Observable.OnSubscribe<Dentry>() {
            @Override
            public void call(Subscriber<? super Dentry> subscriber) {
                Dentry dentry = null;
                // With no local path nothing is uploaded and a null dentry is emitted, so the edit
                // request still goes out.
                if (!TextUtils.isEmpty(path)) {
                    try {
                        AuthUploadToken authUploadToken = new AuthUploadToken(getAuthUploadResp);

                        dentry = upload(path, authUploadToken);

                    } catch (Exception e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(dentry);
            }
        }).retry(new Retry(3))
            .subscribeOn(Schedulers.io());
    }

    private Dentry upload(String path, AuthUploadToken token) throws Exception {

        // Blocking upload; it is kept off the main thread by the io scheduler set in
        // getUploadObservable. The token's service name is passed twice and its remote path is the
        // destination.
        return CSHelper.uploadBySync(
            token.getServiceName(),
            path,
            token.getRemoteDstPath(),
            token.getServiceName(),
            1,
            token,
            null);

    }

    @Override
    public void exitEdit(String bid, EditBroadcastInfoReq req) {
        // Asks the user to confirm when the form differs from the cached broadcast; otherwise
        // exits directly. Does nothing while no broadcast or view is set.
        if (broadcast != null && callback != null) {
            if (isPageDataChange(req)) {
                callback.askExit();
            } else {
                callback.directExit();
            }
        }
    }


}
