/*
 * Presenter for a single-photo screen that downloads, edits and deletes a photo, sets an album
 * cover, and loads an album with its first page of photos. It also fetches the selfie-task status
 * and the owner's portrait. Most methods wrap blocking AlbumService or PhotoOperator calls in an
 * Observable, run it through RxUtil's schedulers and forward the result to the View; the last two
 * subscribe to CloudalbumRxRequests directly. After a change, the body clears the affected DAO
 * caches: the timeline, the photo list of each album involved, or the album list. All
 * subscriptions share one CompositeSubscription, which onDestroy cancels.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.http.CloudalbumRxRequests;
import com.nd.module_cloudalbum.sdk.http.cache.source.AlbumListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.photo.PhotoOperator;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumScanPhotoPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumScanPhotoPresenterImpl implements CloudalbumScanPhotoPresenter
{

    /**
     * Log tag for warnings written when a request throws ResourceException.
     */
    private static final String TAG = "PhotoDetailPresenter";

    /**
     * Target of every callback, and the source of the AlbumOwner that each request sends.
     */
    private final View mView;
    /**
     * Collects every request so that onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumScanPhotoPresenterImpl(final View view) {
        mView = view;
        // The field is still null at this point, so this call gives it its first value.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        // Boolean.FALSE unboxes to false, so this print never runs; each anonymous class below
        // repeats the same block.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 下载对应的Url地址
     *
     * @param coulumbPhoto,downloadSourceFromCloudalbum,photoName
     */
    @Override
    public void downloadPhoto(final Photo coulumbPhoto, final boolean downloadSourceFromCloudalbum, final String
            photoName) {
        // A null photo or an empty id returns at once, with no request and no callback to the
        // View.
        if (coulumbPhoto == null || TextUtils.isEmpty(coulumbPhoto.getPhotoId())) {
            return;
        }
        // Fetches the download URL, then clears the timeline cache and the photo-list cache of the
        // photo's album before emitting the URL. The callback ignores the URL and only clears
        // pending and calls photoDownloaded.
        Subscription subscription =
                Observable.create(new Observable.OnSubscribe<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        String downloadUrl = null;
                        try {
                            downloadUrl = AlbumService.getDownloadUrl(coulumbPhoto.getPhotoId(), mView.getAlbumOwner
                                    ());
                            // Clearing happens only after getDownloadUrl returns; if it throws,
                            // the caches are left as they were.
                            TimeLineDao.getInstance().clearCaches();
                            String albumId = coulumbPhoto.getAlbumId();
                            PhotoListDao photoListDao = new PhotoListDao(albumId);
                            if (photoListDao != null) {
                                photoListDao.clearCaches();
                            }
                            subscriber.onNext(downloadUrl);
                        } catch (ResourceException e) {
                            Log.w(TAG, "onDownloadPhoto Exception: ", e);
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                }).compose(RxUtil.<String>applySchedulers()).subscribe(new Subscriber<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Pending is cleared before the toast, so the indicator goes away on
                        // failure as well.
                        mView.cleanPending();
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(error, R.string
                                .cloudalbum_download_photo_failed);
                        mView.errorToast(exceptionMessage);
                    }

                    @Override
                    public void onNext(String downloadUrl) {
                        mView.cleanPending();
                        mView.photoDownloaded();
                    }


                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 修改图片信息
     *
     * @param entity,photo_name,photo_description,target_album_id,album_id
     */
    @Override
    public void editPhoto(final Photo entity, final String photo_name, final String photo_description, final String
            target_album_id, final String album_id) {

        // The indicator is raised before the request starts and is cleared in onError or onNext.
        mView.pending(R.string.cloudalbum_loading);

        Subscription subscription =
                Observable.create(new Observable.OnSubscribe<Photo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Photo> subscriber) {
                        try {
                            // The updated photo is returned. When it is non-null, the timeline
                            // cache and its album's cache are cleared, and the target album's list
                            // cache is cleared as well when target_album_id differs from the
                            // photo's album.
                            Photo photo = PhotoOperator.updatePhoto(entity, photo_name,
                                    photo_description, mView.getAlbumOwner());

                            if (photo != null) {
                                TimeLineDao.getInstance().clearCaches();
                                String albumId = photo.getAlbumId();
                                PhotoListDao photoListDao = new PhotoListDao(albumId);
                                if (photoListDao != null) {
                                    photoListDao.clearCaches();
                                }
                                if (!albumId.equals(target_album_id)) {
                                    PhotoListDao photoListDao_taget = new PhotoListDao(target_album_id);
                                    if (photoListDao_taget != null) {
                                        photoListDao_taget.clearCaches();
                                    }
                                }
                            }
                            // A null result from updatePhoto is still emitted, so the View's
                            // updatePhoto can receive null.
                            subscriber.onNext(photo);
                        } catch (ResourceException e) {
                            Log.w(TAG, "editPhoto Exception: ", e);
                            subscriber.onError(e);
                        }
                    }
                }).compose(RxUtil.<Photo>applySchedulers()).subscribe(new Subscriber<Photo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // The message falls back to the update-failed string when the throwable
                        // carries none.
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(error, R.string
                                .cloudalbum_update_photo_faile);
                        mView.errorToast(exceptionMessage);
                        mView.cleanPending();
                    }

                    @Override
                    public void onNext(Photo data) {
                        mView.cleanPending();
                        mView.updatePhoto(data);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * 删除图片
     *
     * @param entity
     */
    @Override
    public void deletePhoto(final Photo entity) {
        // A missing photo or id returns before the pending indicator is shown, so nothing needs
        // clearing.
        if (entity == null || TextUtils.isEmpty(entity.getPhotoId())) {
            return;
        }
        mView.pending(R.string.cloudalbum_loading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String photoId = entity.getPhotoId();
                try {
                    // AlbumService.deleteAlbum is called with the photo id. The album's photo-list
                    // cache is cleared only when the photo has an album id, while the timeline
                    // cache is cleared in every case that reaches this point.
                    AlbumService.deleteAlbum(photoId, mView.getAlbumOwner());
                    TimeLineDao.getInstance().clearCaches();
                    String albumId = entity.getAlbumId();
                    if (!TextUtils.isEmpty(albumId)) {
                        PhotoListDao photoListDao = new PhotoListDao(albumId);
                        if (photoListDao != null) {
                            photoListDao.clearCaches();
                        }
                    }
                    // Only true is ever emitted, and only when the delete call did not throw.
                    subscriber.onNext(true);
                } catch (ResourceException e) {
                    Log.w(TAG, "deletePhoto Exception: ", e);
                    subscriber.onError(e);
                }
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
            }

            @Override
            public void onError(Throwable error) {
                // Pending is cleared before the error message so the indicator never outlives a
                // failure.
                mView.cleanPending();
                String exceptionMessage = ExceptionUtils.getExceptionMessage(error, R.string
                        .cloudalbum_delete_photo_failed);
                mView.errorToast(exceptionMessage);
            }

            @Override
            public void onNext(Boolean success) {
                mView.cleanPending();
                if (success) {
                    mView.deletePhotoSuccessful();
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 设置相册的封面图
     *
     * @param album,image
     */
    @Override
    public void setCoverPhoto(final Album album, final Image image) {
        // The indicator is cleared in onError and in onNext, and again in onCompleted on success.
        mView.pending(R.string.cloudalbum_loading);

        Subscription subscription =
                Observable.create(new Observable.OnSubscribe<Album>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Album> subscriber) {
                        try {
                            // The album keeps its own title while the image is passed as the new
                            // cover; the album-list cache is then cleared so it no longer holds
                            // the old entry.
                            Album albumTemp = AlbumService.updateAlbum(album, album.getTitle(), image, mView
                                    .getAlbumOwner());
                            AlbumListDao.getInstance().clearCaches();
                            subscriber.onNext(albumTemp);
                        } catch (ResourceException e) {
                            Log.w(TAG, "setCoverPhoto Exception: ", e);
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                }).compose(RxUtil.<Album>applySchedulers()).subscribe(new Subscriber<Album>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // On success this runs after onNext, so cleanPending is called twice and
                        // the View must tolerate a repeated call.
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.cleanPending();
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(error, R.string
                                .cloudalbum_photo_setcover_failed);
                        mView.errorToast(exceptionMessage);
                    }

                    @Override
                    public void onNext(Album data) {
                        mView.cleanPending();
                        mView.coverSuccess(data);
                    }


                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取图片详情数据
     *
     * @param albumId
     * @param orderType
     */
    @Override
    public void getAlbumAndPhotoExtList(final String albumId, final OrderTypePhotos.PhotosType photosType, final
    OrderTypePhotos.OrderType orderType) {
        // Loads the first page of photos, then fetches the album using the album id of the first
        // photo. The pair is emitted even when no album could be looked up.
        Subscription subscription =
                Observable.create(new Observable.OnSubscribe<Pair<Album, List<PhotoExt>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Pair<Album, List<PhotoExt>>> subscriber) {
                        try {
                            AlbumOwner albumOwner = mView.getAlbumOwner();
                            // 1 获取图片列表
                            List<PhotoExt> photoExtList = PhotoOperator.listFirstPage(albumId, photosType, orderType, albumOwner);
                            //2 获取相册
                            Album album = null;
                            // Only the first photo decides the album; an empty or null list, a
                            // first entry without a photo, or an empty album id leaves album null.
                            if (photoExtList != null && !photoExtList.isEmpty()) {
                                if (photoExtList.get(0).getPhoto() != null && !TextUtils.isEmpty(photoExtList.get(0)
                                        .getPhoto().getAlbumId())) {
                                    album = AlbumService.fetchAlbumByTitle(photoExtList.get(0).getPhoto().getAlbumId
                                            (), albumOwner);
                                }
                            }

                            // Example: a list whose first photo has album id a1 yields a pair of
                            // the album fetched for a1 and that list. An empty list yields null
                            // and the empty list, and a null list yields null and null.
                            subscriber.onNext(new Pair<>(album, photoExtList));
                        } catch (ResourceException e) {
                            Log.w(TAG, "getAlbumAndPhotoExtList Exception: ", e);
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                }).compose(RxUtil.<Pair<Album, List<PhotoExt>>>applySchedulers()).subscribe(new
                        Subscriber<Pair<Album, List<PhotoExt>>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Errors only show a toast, since this method raises no pending
                                // indicator.
                                String errorMessage = ExceptionUtils.getExceptionMessage(error, R.string
                                        .cloudalbum_get_photo_failure);
                                mView.errorToast(errorMessage);
                            }

                            @Override
                            public void onNext(Pair<Album, List<PhotoExt>> data) {
                                Album album = null;
                                List<PhotoExt> photoExtList = null;
                                // A null pair is passed on as two nulls, so
                                // setAlbumAndPhotoExtList must accept null arguments.
                                if (data != null) {
                                    album = data.first;
                                    photoExtList = data.second;
                                }
                                mView.setAlbumAndPhotoExtList(album, photoExtList);

                            }

                        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取秀出你自己的资格
     *
     */
    @Override
    public void getErpSelfiesStatus() {
        // applySchedulers is not applied here, so threading is whatever CloudalbumRxRequests sets
        // up. Errors are only logged, and the view hears only about success.
        Subscription subscription = CloudalbumRxRequests.getErpSelfiesStatus().subscribe(new Subscriber<ResultGetTaskStatus>() {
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
                Log.w(TAG, "getErpSelfiesStatus Exception: ", e);
            }

            @Override
            public void onNext(ResultGetTaskStatus data) {
                // The status object goes to the View unchanged.
                mView.getErpSelfiesSuccess(data);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * RxJava取消注册，以避免内存泄露
     */
    @Override
    public void onDestroy() {
        // Cancels every request added above so that no callback reaches a destroyed View.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    //获取图像
    @Override
    public void refreshPortraitPhoto() {
        // Subscribes directly to the portrait request for the view's album owner, so threading is
        // whatever that request sets up; a received PhotoExt goes straight to setPortraitData.
        Subscription subscription = CloudalbumRxRequests.getUserPortrait(mView.getAlbumOwner()).subscribe(new Subscriber<PhotoExt>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                ExceptionUtils.getExceptionMessage(error, R.string.cloudalbum_portrait_failed);
            }

            @Override
            public void onNext(PhotoExt data) {
                mView.setPortraitData(data);
            }
        });
        // Registered with the others, so onDestroy also cancels a pending portrait request.
        mCompositeSubscription.add(subscription);
    }
}
