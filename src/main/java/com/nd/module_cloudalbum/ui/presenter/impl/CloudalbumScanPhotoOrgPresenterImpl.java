/*
 * Presenter for a photo viewer that saves a photo to the device gallery and loads interaction
 * counts for a set of photos, reporting results to its View. Each public method builds an RxJava
 * Observable whose body makes the blocking service and file calls. It then applies RxUtil's
 * schedulers and subscribes a callback that drives the View's loading overlay and its success and
 * failure methods. Every subscription goes into one CompositeSubscription created in the
 * constructor, and onDestroy unsubscribes it so callbacks stop reaching a finished View. The
 * background bodies also read the View's context and album owner, so the View must answer those
 * calls from any thread.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumScanPhotoOrgPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 查看图片的Presenter实现
 */
public class CloudalbumScanPhotoOrgPresenterImpl implements CloudalbumScanPhotoOrgPresenter
{

    /**
     * Log tag for the warnings written when a service call throws ResourceException.
     */
    private static final String TAG = "PhotoScanPresenter";

    /**
     * Receives every result, and also supplies the Context and AlbumOwner that the background work
     * reads.
     */
    private final CloudalbumScanPhotoOrgPresenter.View mView;
    /**
     * Holds each request's Subscription so that onDestroy can cancel all outstanding work in one
     * call.
     */
    private CompositeSubscription mSubscriptions;

    public CloudalbumScanPhotoOrgPresenterImpl(final CloudalbumScanPhotoOrgPresenter.View view) {
        mView = view;
        // The field is still null here, so this call gives it its first value.
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        // Boolean.FALSE unboxes to false, so the print never runs and the branch only refers to
        // Hack.class; the same block recurs in each anonymous class below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将图片保存到相册
     *
     * @param cloudalbum
     */
    @Override
    public void downloadPhotoByCache(final Photo cloudalbum) {
        // Saving first tries the synced copy, and falls back to LocalFileUtil only when that
        // returns false. The emitted Boolean says whether either attempt stored the image.
        Subscription subscription = Observable
                .create(new Observable.OnSubscribe<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        final Context context = mView.getContext();

                        // The current user id as a string, together with the storage root, is what
                        // SyncUtil uses to find the synced copy of the photo.
                        long uid = ImUtil.getCurrentUid();
                        String strUid = String.valueOf(uid);
                        String syncHome = AlbumStorageHelper.getStoragePath();

                        boolean isSaved = false;
                        try {
                            // A null photo or a blank id skips all work, so isSaved stays false
                            // and onNext reports a failure.
                            if (cloudalbum != null && !TextUtils.isEmpty(cloudalbum.getPhotoId())) {

                                // The download URL request is made only while a network is
                                // connected; offline, the code goes straight to the save attempts.
                                if (CommonUtils.isNetworkConnected(context)) {
                                    AlbumService.getDownloadUrl(cloudalbum.getPhotoId(), mView.getAlbumOwner());
                                }
                                isSaved = SyncUtil.saveSyncedImageToGallery(context, cloudalbum, true, strUid, syncHome);
                                if (!isSaved) {
                                    // The fallback passes false where the first attempt passed
                                    // true, and the view's album owner in place of the user id.
                                    isSaved = LocalFileUtil.saveImageToGallery(cloudalbum, false, AlbumStorageHelper
                                            .getStoragePath(), mView.getAlbumOwner());
                                }
                            }
                        } catch (ResourceException e) {
                            Log.w(TAG, "downloadPhotoByCache Exception: ", e);
                            subscriber.onError(e);
                        }
                        subscriber.onNext(isSaved);
                        subscriber.onCompleted();
                    }
                }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Completion only hides the overlay, because the outcome was already shown
                        // by onNext.
                        mView.dismissLoadingPhotoInteraction();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.gotPhotoInteractionFailure();
                        // The message comes from the throwable, with the download-failed string
                        // resource as the default.
                        String error = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                        mView.toast(error);
                    }

                    @Override
                    public void onNext(Boolean isSaved) {
                        if (isSaved) {
                            // A saved photo is announced as downloaded only while online; offline,
                            // a successful save shows nothing.
                            if (CommonUtils.isNetworkConnected(mView.getContext())) {
                                mView.downPhotoSuccess();
                            }
                        } else {
                            // A false result shows the no-network warning when offline, and the
                            // download-failed message otherwise, including a null photo or an empty id.
                            mView.toast(CommonUtils.isNetworkConnected(mView.getContext())
                                    ? R.string.cloudalbum_download_photo_failed : R.string.cloudalbum_net_warn_no_network);
                        }
                    }
                });
        // Registering here lets onDestroy cancel the save if the screen goes away first.
        mSubscriptions.add(subscription);
    }

    /**
     * 获取图片的互动数量
     *
     * @param cloudalbumIds
     */
    @Override
    public void getPhotoInteraction(final List<String> cloudalbumIds, final AlbumOwner albumOwner) {
        //显示遮盖层
        mView.loadingPhotoInteraction(R.string.cloudalbum_loading);
        // Fetches interaction data for the given ids and owner. A null or empty result completes
        // without onNext, so the View gets no success call and only the overlay, shown just above,
        // is dismissed.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<PhotoInteraction>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<PhotoInteraction>> subscriber) {
                try {
                    List<PhotoInteraction> photoInteractions = AlbumService.getPhotoInteractions(cloudalbumIds,
                            albumOwner);
                    if (photoInteractions == null || photoInteractions.isEmpty()) {
                        subscriber.onCompleted();
                        return;
                    }
                    // A non-empty list is emitted once, and the onCompleted after the try block
                    // then dismisses the overlay.
                    subscriber.onNext(photoInteractions);
                } catch (ResourceException e) {
                    Log.w(TAG, "getPhotoInteraction Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<List<PhotoInteraction>>applySchedulers())
                .subscribe(new Subscriber<List<PhotoInteraction>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.dismissLoadingPhotoInteraction();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx delivers no onCompleted after onError, so on a failed lookup this is
                        // the only callback the View receives, and the overlay is not dismissed
                        // here.
                        mView.gotPhotoInteractionFailure();
                    }

                    @Override
                    public void onNext(List<PhotoInteraction> photoInteractions) {
                        mView.gotPhotoInteractionSuccess(photoInteractions);
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * RxJava取消注册，以避免内存泄露
     */
    @Override
    public void onDestroy() {
        // Cancels every request added above, so their callbacks no longer reach the View.
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
    }
}
