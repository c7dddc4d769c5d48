/*
 * Drives two background jobs for the view: creating an album, and uploading a batch of photos into
 * an album. Each public method tells the view how many photos are involved and wraps a blocking
 * service call in an Rx Observable composed with RxUtil.applySchedulers. The outcome goes back
 * through View callbacks. Every Subscription is added to one CompositeSubscription, which
 * onDestroy unsubscribes. addAlbumForPilot returns the created album to the view together with the
 * same path list it was given. multiUpload clears the timeline cache and that album's photo-list
 * cache after uploading.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.photo.PhotoOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMultiUploadPresenter;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 *  照片上传、相册创建处理类
 */
public class CloudalbumMultiUploadPresenterImpl implements CloudalbumMultiUploadPresenter {
    private final View mView;
    /**
     * Holds every request's Subscription so that a single onDestroy call can cancel all of them
     * together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumMultiUploadPresenterImpl(View view) {
        mView = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDestroy() {
        // After this, the same CompositeSubscription is kept, and an unsubscribed
        // CompositeSubscription cancels anything added later. Requests started after onDestroy are
        // therefore dropped as soon as they are added.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    @Override
    public void addAlbumForPilot(final String albumTitle, final String albumDesc, final ArrayList<String> photoPaths, final boolean pilot) {
        // photoPaths must not be null, because its size is read here before the album exists. The
        // progress display is started with the photo count, not with the album step.
        mView.startMultiUploading(photoPaths.size());
        final Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    // The album owner is read from the view when the job runs, not when the method
                    // is called. The literal 4 is passed through to createPilotAlbum unchanged.
                    subscriber.onNext(AlbumService.createPilotAlbum(albumTitle, albumDesc, 4, mView.getAlbumOwner()));
                } catch (ResourceException e) {
                    Log.e("CloudalbumMultiUploadP", "Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Album>applySchedulers())
                .subscribe(new Subscriber<Album>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure closes the progress display and still calls addAlbumForPilot,
                        // passing a null album and null paths. The view can therefore tell failure
                        // from success by the null album.
                        mView.cleanMultiUploading();
                        mView.addAlbumForPilot(null, null, pilot);
                    }

                    @Override
                    public void onNext(Album album) {
                        // Success does not call cleanMultiUploading. In this file that call
                        // happens only on this method's error path and in multiUpload's
                        // subscriber.
                        mView.addAlbumForPilot(album, photoPaths, pilot);
                    }
                });
        // Registered so that onDestroy can cancel the album creation if it is still running.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void multiUpload(final Context context, final String albumId, final ArrayList<String> photoPaths, final boolean pilot) {
        // Null or empty path lists return here, before startMultiUploading, so the view gets
        // neither a start callback nor a clean callback for them.
        if (photoPaths == null || photoPaths.isEmpty()) {
            return;
        }
        mView.startMultiUploading(photoPaths.size());
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                // The whole batch is uploaded by one synchronous call inside call. The returned id
                // list is passed to the view as it is.
                ArrayList<String> photoIds = PhotoOperator.uploadPhotos(albumId, photoPaths, mView.getAlbumOwner(),pilot);
                if (photoPaths != null && !photoPaths.isEmpty()) {
                    // Both caches are cleared after the upload so that the timeline and this
                    // album's cached photo list do not keep the pre-upload contents.
                    TimeLineDao.getInstance().clearCaches();
                    PhotoListDao photoDao = new PhotoListDao(albumId);
                    if (photoDao != null) {
                        photoDao.clearCaches();
                    }
                }
                subscriber.onNext(photoIds);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<ArrayList<String>>applySchedulers())
                .subscribe(new Subscriber<ArrayList<String>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // cleanMultiUploading runs after onNext on success and also in onError, so
                        // the progress display is closed on either outcome.
                        mView.cleanMultiUploading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanMultiUploading();
                    }

                    @Override
                    public void onNext(ArrayList<String> photoIds) {
                        // Reports the requested count, photoPaths.size(), next to the returned ids
                        // so the view can compare them. For example, 5 paths against 4 ids.
                        mView.multiUploadDone(photoPaths.size(), photoIds);
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
