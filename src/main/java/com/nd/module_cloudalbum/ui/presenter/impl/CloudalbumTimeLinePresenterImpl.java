/*
 * Loads the album timeline, deletes several photos and downloads several photos, reporting each
 * outcome to a view. Each operation wraps a blocking AlbumService call in Observable.create,
 * composes it with RxUtil.applySchedulers, and maps onNext, onError and onCompleted to view
 * callbacks such as gotTimeLine, multiPhotosDeleted, multiPhotosDownloaded, errorToast and
 * cleanPending. Delete and download call pending first and rely on cleanPending in both
 * onCompleted and onError to clear it. All subscriptions go into one CompositeSubscription set up
 * in the constructor, and onDestroy unsubscribes it.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * TimeLinePresenter实现
 */
public class CloudalbumTimeLinePresenterImpl implements CloudalbumTimeLinePresenter {

    private static final String TAG = "TimeLinePresenterImpl";

    private final View mView;
    /**
     * Collects every subscription started here so onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumTimeLinePresenterImpl(View view) {
        mView = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getTimeLine(final TimeLineItems items, final String selectedGroup, final String selectedAlbumId, final boolean fromNet) {
        final Context context = mView.getContext();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<TimeLineItems>() {
            @Override
            public void call(Subscriber<? super TimeLineItems> subscriber) {
                try {
                    subscriber.onNext(AlbumService.getTimeLine(context, items, selectedGroup, selectedAlbumId, mView.getAlbumOwner(), fromNet));
                } catch (Exception ex) {
                    Log.w(TAG, "getTimeLine Exception: ", ex);
                    subscriber.onError(ex);
                }
                // Reached after onError too; RxJava's subscribe wraps the subscriber in a
                // SafeSubscriber, which ignores events after a terminal one, so the view sees
                // either the error or the completion.
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<TimeLineItems>applySchedulers())
                .subscribe(new Subscriber<TimeLineItems>() {

                    @Override
                    public void onCompleted() {
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_gettimeline_failed);
                        mView.errorToast(msg);
                    }

                    @Override
                    public void onNext(TimeLineItems items) {
                        mView.gotTimeLine(items);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void multiDeletePhotos(final ArrayList<PhotoExt> photos) {
        // With nothing to delete, no pending indicator is shown and no request is made.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        mView.pending(R.string.cloudalbum_deleting);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Only entries with a non-null photo and a non-empty photo id are sent; album ids
                // go into a set so each album's cache is cleared once, e.g. three photos in two
                // albums clear two photo-list caches.
                List<String> photoIds = new ArrayList<>();
                Set<String> albumIds = new HashSet<>();
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i) != null && photos.get(i).getPhoto() != null && !TextUtils.isEmpty(photos.get(i).getPhoto().getPhotoId())) {
                        Photo photo = photos.get(i).getPhoto();
                        photoIds.add(photo.getPhotoId());
                        albumIds.add(photo.getAlbumId());
                    }
                }
                try {
                    // Caches are cleared only on success: the timeline cache and the photo-list
                    // cache of every album that lost a photo.
                    boolean isSuccess = AlbumService.removeAlbums(photoIds, mView.getAlbumOwner());
                    if (isSuccess) {
                        TimeLineDao.getInstance().clearCaches();
                        if (albumIds != null && !albumIds.isEmpty()) {
                            for (String albumId : albumIds) {
                                PhotoListDao photoListDao = new PhotoListDao(albumId);
                                if (photoListDao != null) {
                                    photoListDao.clearCaches();
                                }
                            }
                        }
                    }
                    // A false result is still delivered through onNext, so the view learns of it
                    // via multiPhotosDeleted rather than errorToast.
                    subscriber.onNext(isSuccess);
                } catch (ResourceException e) {
                    Log.w(TAG, "multiDeletePhotos Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // cleanPending is repeated here because onCompleted is not delivered after
                        // an error.
                        mView.cleanPending();
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
                        mView.errorToast(msg);
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        mView.multiPhotosDeleted(isSuccess);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void multiDownloadPhotos(final ArrayList<PhotoExt> photos) {
        mView.pending(R.string.cloudalbum_downloading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Starts false, so an empty list reports failure.
                boolean isSuccess = false;
                try {
                    // For each photo the download URL is requested and the image saved to the
                    // storage directory; the loop stops at the first failed save, e.g. if the
                    // third of four fails, the fourth is never tried and false is emitted.
                    for (int i = 0; i < photos.size(); i++) {
                        Photo photo = photos.get(i).getPhoto();
                        AlbumService.getDownloadUrl(photo.getPhotoId(), mView.getAlbumOwner());
                        isSuccess = LocalFileUtil.saveImageToGallery(photo, false, AlbumStorageHelper.getStorageDir(), mView.getAlbumOwner());
                        if (!isSuccess) {
                            break;
                        }
                    }
                    // Emits the outcome of the last save attempted, which is true only when every
                    // save succeeded.
                    subscriber.onNext(isSuccess);
                } catch (ResourceException e) {
                    Log.w(TAG, "multiDownloadPhotos Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the pending indicator here as well, since an error ends the
                        // stream without onCompleted.
                        mView.cleanPending();
                        String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                        mView.errorToast(msg);
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        mView.multiPhotosDownloaded(isSuccess);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels every delete, download and timeline request still running.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
