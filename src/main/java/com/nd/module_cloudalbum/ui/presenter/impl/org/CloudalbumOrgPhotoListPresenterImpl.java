/*
 * Drives the photo list screen of an organisation album. Each operation wraps its blocking work
 * (album service and HTTP calls, sync-database queries, saving images to the gallery) in an
 * Observable, runs it through RxUtil.applySchedulers, and delivers the result to the View in a
 * Subscriber. Every subscription goes into one CompositeSubscription that is created in the
 * constructor and released in onDestroy. getAlbumBusinessSingle chains into getPhotoExtList, which
 * reads photos from the server or from the local sync cache depending on whether a sync version is
 * recorded. Praise results go out as EventBus events rather than to the view.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.org;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.photo.PhotoOperator;
import com.nd.module_cloudalbum.sdk.photo.PraiseOperator;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncAlbumDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncMarkDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPhotoListPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.IllegalFormatException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds no album or photo state of its own; the View supplies context and album owner on each call
 * and receives every result.
 */
public class CloudalbumOrgPhotoListPresenterImpl implements CloudalbumOrgPhotoListPresenter {

    /**
     * Log tag shared by every warning logged here.
     */
    private static final String TAG = "BuzPhotoListPresenter";
    /**
     * The view acts as both data source (context, album owner) and result sink; callbacks use it
     * after the background work finishes.
     */
    private final CloudalbumOrgPhotoListPresenter.View mView;
    /**
     * Collects every subscription started here so onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumOrgPhotoListPresenterImpl(CloudalbumOrgPhotoListPresenter.View view) {
        this.mView = view;
        // The field is still null at this point, so whatever the helper returns becomes the
        // composite that every method adds to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void downloadPhoto(final PhotoExt photoExt) {
        // The pending indicator started here is cleared in both onError and onNext.
        mView.pending(R.string.cloudalbum_downloading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSaveOK = false;
                try {
                    Photo photo = photoExt.getPhoto();
                    if (photo != null) {
                        AlbumService.getDownloadUrl(photo.getPhotoId(), mView.getAlbumOwner());
                        // isSaveOK stays false when the photo is null, so a missing photo ends in
                        // the failure toast rather than an error.
                        isSaveOK = LocalFileUtil.saveImageToGallery(photo, true, AlbumStorageHelper
                                .getStoragePath(), mView.getAlbumOwner());
                    }
                    subscriber.onNext(isSaveOK);
                } catch (ResourceException e) {
                    // Only ResourceException is turned into onError; the error toast then uses the
                    // exception message or the download-failed string.
                    Log.w(TAG, "onDownloadPhoto Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(Boolean isDownloadPhotoSuccess) {
                mView.cleanPending();
                if (isDownloadPhotoSuccess) {
                    // The photo is marked as downloaded only while the network is connected, but
                    // the success toast is shown either way.
                    if (CommonUtils.isNetworkConnected(mView.getContext())) {
                        mView.setDownloadDone(photoExt);
                    }
                    mView.toast(R.string.cloudalbum_download_success);
                } else {
                    mView.toast(R.string.cloudalbum_download_photo_failed);
                }
            }
        });
        // Tracked so onDestroy can stop the callback from reaching a destroyed view.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void downloadPhotoByCache(final PhotoExt photoExt) {
        mView.pending(R.string.cloudalbum_downloading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                Context context = mView.getContext();
                String uid = String.valueOf(ImUtil.getCurrentUid());
                String rootPath = AlbumStorageHelper.getStoragePath();
                Photo photo = null;
                if (photoExt != null) {
                    photo = photoExt.getPhoto();
                }
                try {
                    boolean isSave = false;
                    // A null PhotoExt, null photo or empty photo id skips all saving and emits
                    // false, which shows the failure toast.
                    if (photo == null || TextUtils.isEmpty(photo.getPhotoId())) {
                        isSave = false;
                    } else {
                        // The download-URL request is made only when connected, so an offline
                        // device goes straight to the synced-cache lookup.
                        if (CommonUtils.isNetworkConnected(context)) {
                            AlbumService.getDownloadUrl(photo.getPhotoId(), mView.getAlbumOwner());
                        }
                        // The cache lookup is keyed by the current user id and the storage root,
                        // so another account's synced files are not used.
                        isSave = SyncUtil.saveSyncedImageToGallery(context, photo, true, uid, rootPath);
                        // if not find the cache local image, download the image online
                        if (!isSave) {
                            isSave = LocalFileUtil.saveImageToGallery(photo, true, AlbumStorageHelper.getStoragePath(), mView
                                    .getAlbumOwner());
                        }
                    }
                    subscriber.onNext(isSave);
                } catch (ResourceException e) {
                    Log.w(TAG, "downloadPhotoByCache Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                // Clearing the pending indicator here as well as in onNext means it is cleared
                // even if onNext itself is not reached.
                mView.cleanPending();
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(Boolean isDownloadPhotoSuccess) {
                mView.cleanPending();
                if (isDownloadPhotoSuccess) {
                    // Unlike downloadPhoto, success marks the photo done with no network check and
                    // no success toast.
                    mView.setDownloadDone(photoExt);
                } else {
                    mView.toast(R.string.cloudalbum_download_photo_failed);
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Loads the album, then requests its photo list with the same arguments. With
     * fatch_from_remote it only fetches from the server; otherwise it refreshes the sync database
     * from the server when connected and reads the album back from that database.
     */
    @Override
    public void getAlbumBusinessSingle(final Album album, final long ver, final String albumId, final OrderTypePhotos.PhotosType
            photosType, final OrderTypePhotos.OrderType orderType, final boolean fatch_from_remote) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                Album album_ret = null;
                try {
                    Context context = mView.getContext();
                    AlbumOwner albumOwner = mView.getAlbumOwner();
                    String uid = ImUtil.getCurrentUidStr();
                    String rootPath = AlbumStorageHelper.getStoragePath();
                    if (fatch_from_remote) {
                        // The fixed value 5 and the version are passed to the fetch as strings.
                        album_ret = AlbumService.fetchAlbum(albumId, String.valueOf(5),
                                String.valueOf(ver), albumOwner);
                    } else {
                        // Captured before album_ret is replaced by the database row, so the
                        // caller's upgrade flag survives the reload in the step below.
                        boolean has_set = (album != null && album.isHasUpgrade());
                        try {
                            if (CommonUtils.isNetworkConnected(context)) {
                                album_ret = AlbumService.fetchAlbum(albumId, String.valueOf(5),
                                        String.valueOf(ver), albumOwner);
                                if (album_ret != null) {
                                    //update with the network album
                                    CloudalbumSyncAlbumDao.updateAlbum(context, album_ret, String
                                            .valueOf(ver), albumOwner, uid, rootPath);
                                }
                            }
                        } catch (ResourceException e) {
                            // A network failure here is only logged, so the local database query
                            // below still runs and the screen can show cached data offline.
                            Log.w(TAG, "getAlbumBusinessSingle Exception: ", e);
                        }
                        // The album returned is whatever the sync database holds, which is the
                        // freshly fetched album when the update above succeeded.
                        album_ret = CloudalbumSyncAlbumDao.queryAlbum(context, albumId, String
                                .valueOf(ver), true, albumOwner, uid, rootPath);
                        album_ret.setHasUpgrade(has_set);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "getAlbumBusinessSingle Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(album_ret);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Album>applySchedulers()).subscribe(new Subscriber<Album>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures show the photo-list error toast, and the photo list request is not
                // started.
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(Album album) {
                if (album != null) {
                    // The onNext parameter shadows the method's album, so the emitted album, not
                    // the argument, is shown and passed to getPhotoExtList below, even when it is
                    // null.
                    mView.setRefreshAlbum(album);
                }
                getPhotoExtList(album, ver, albumId, photosType, orderType, fatch_from_remote);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取相册容量大小
     *
     * @param albumId 相册Id
     */
    @Override
    public void getAlbumCapacity(final String albumId) {
        // Fetches the album's storage capacity directly over HTTP for the current album owner.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Capacity>() {
            @Override
            public void call(Subscriber<? super Capacity> subscriber) {
                Capacity capacity = null;
                try {
                    capacity = AlbumHttpClient.getCapacity(albumId, mView.getAlbumOwner());
                } catch (ResourceException e) {
                    Log.w(TAG, "getPhotoExtList Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(capacity);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Capacity>applySchedulers()).subscribe(new Subscriber<Capacity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_business_get_capacity);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(Capacity capacity) {
                // Turns off the loading indicator that getPhotoExtList turns on, then hands the
                // capacity to the view.
                mView.loading(false);
                mView.setAlbumCapacity(capacity);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Reads the version this album was last synced at from the sync-mark table and stores it on
     * the album. If one is recorded, it asks the server whether newer versions exist.
     */
    @Override
    public void getIsOpenSync(final long version, final Album album) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    Context context = mView.getContext();
                    String albumId = album.getAlbumId();
                    String verStr = String.valueOf(version);
                    AlbumOwner albumOwner = mView.getAlbumOwner();
                    String account = ImUtil.getCurrentUidStr();
                    String rootPath = AlbumStorageHelper.getStoragePath();
                    String ver = CloudalbumSyncMarkDao.queryAlbumSyncVer(context, albumId, verStr, albumOwner,
                            account, rootPath);
                    // The version is stored even when empty, so an album with no sync record has
                    // its version replaced by that empty value.
                    album.setVer(ver);
                    if (!TextUtils.isEmpty(ver)) {
                        // Example: recorded version "3" parsed to 3; if the update versions have
                        // not reached 3 as their maximum, hasUpgrade is true and onNext asks the
                        // view to announce the update.
                        boolean hasUpgrade = !AlbumHttpClient.getAlbumUpdateVersions(verStr, albumId, albumOwner)
                                .hasReachMaxVersion(Long.parseLong(ver));
                        album.setHasUpgrade(hasUpgrade);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "getIsOpenSync Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(album);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Album>applySchedulers()).subscribe(new Subscriber<Album>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the view still receives the album, with whatever version was set
                // before the exception.
                mView.setUpdateAlbum(album);
            }

            @Override
            public void onNext(Album album) {
                if (album.isHasUpgrade()) {
                    mView.notifyWhenAlbumHasUpdate(album);
                }
                mView.setUpdateAlbum(album);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getPhotoExtList(final Album album, final long version, final String albumId, final OrderTypePhotos.PhotosType
            photosType, final OrderTypePhotos.OrderType orderType, final boolean fatch_from_remote) {
        // Cleared by loading(false) in both onError and onNext.
        mView.loading(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                List<PhotoExt> getPhotoExtObject = null;
                // A blank PhotoExt is built here and, if a list comes back, put at index 0 as a
                // carrier; onNext reads its photo id into the album version and removes it before
                // the list reaches the view. Its photo id carries the queried sync version, so
                // album.setVer receives that version.
                PhotoExt temPhotoExtObject = new PhotoExt();
                // True only when a sync version is recorded, which means the album has a local
                // copy to read from.
                boolean isNeedSync = false;
                try {
                    Photo photo = new Photo();
                    // The version is concatenated into a string for the sync-mark query, as in
                    // getIsOpenSync.
                    String ver = CloudalbumSyncMarkDao.queryAlbumSyncVer(mView.getContext(), albumId, "" + version,
                            mView.getAlbumOwner(), ImUtil.getCurrentUidStr(), AlbumStorageHelper.getStoragePath());
                    isNeedSync = !TextUtils.isEmpty(ver);
                    photo.setPhotoId(ver);
                    temPhotoExtObject.setPhoto(photo);
                } catch (IllegalFormatException e) {
                    Log.w(TAG, "getPhotoExtList Exception: ", e);
                }
                // The server list is used when no sync version is recorded or the caller forces a
                // remote fetch; otherwise the cached list is read.
                if (!isNeedSync || fatch_from_remote) {
                    try {
                        getPhotoExtObject = PhotoOperator.listAllPhotos(albumId, photosType, orderType, mView.getAlbumOwner());
                    } catch (ResourceException e) {
                        Log.w(TAG, "getPhotoExtList Exception: ", e);
                        subscriber.onError(e);
                    }
                } else {//read from local cache
                    try {
                        AlbumOwner albumOwner = mView.getAlbumOwner();
                        getPhotoExtObject = CloudalbumSyncPhotoImageDao.queryPhotos(mView.getContext().getApplicationContext(),
                                albumId, albumOwner, ImUtil.getCurrentUidStr(), AlbumStorageHelper.getStoragePath());
                        // While online, comments and interactions are copied from the server list
                        // onto cached entries with the same photo id. The inner loop stops at the
                        // first match, and null remote values leave the cached ones in place.
                        if (CommonUtils.isNetworkConnected(mView.getContext())) {
                            List<PhotoExt> remoteList = PhotoOperator.listAllPhotos(albumId, photosType, orderType, mView.getAlbumOwner());
                            for (PhotoExt photoExt : getPhotoExtObject) {
                                for (PhotoExt netPhotoExt : remoteList) {
                                    if (photoExt.getPhoto().getPhotoId().equals(netPhotoExt.getPhoto().getPhotoId())) {
                                        if (netPhotoExt.getComment() != null) {
                                            photoExt.setComment(netPhotoExt.getComment());
                                        }
                                        if (netPhotoExt.getInteraction() != null) {
                                            photoExt.setInteraction(netPhotoExt.getInteraction());
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (ResourceException e) {
                        Log.w(TAG, "getPhotoExtList Exception: ", e);
                        // If the cached list was read but the server call failed, the error is
                        // only logged and the cached list is still emitted without fresh comments.
                        if (getPhotoExtObject == null) {
                            subscriber.onError(e);
                        }
                    }
                }
                // A null list gets no placeholder, so onNext skips the version step and passes
                // null straight to setPhotoExtList.
                if (getPhotoExtObject != null) {
                    getPhotoExtObject.add(0, temPhotoExtObject);
                }
                subscriber.onNext(getPhotoExtObject);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<PhotoExt>>applySchedulers()).subscribe(new Subscriber<List<PhotoExt>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.loading(false);
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(List<PhotoExt> photoExts) {
                mView.loading(false);
                if (photoExts != null && photoExts.size() > 0) {// the first entry is the placeholder added above
                    PhotoExt temphotoext = photoExts.get(0);
                    // Uses the album passed into this method, not the emitted list. When no sync
                    // version was found, the placeholder id carries that empty or null value into
                    // the album's version.
                    album.setVer(temphotoext.getPhoto().getPhotoId());
                    mView.setRefreshAlbum(album);
                    photoExts.remove(0);
                }
                mView.setPhotoExtList(photoExts);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Reads the album's photos only from the local sync cache, with no server call and no version
     * placeholder.
     */
    @Override
    public void getPhotoExtLocalList(final String albumId) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                List<PhotoExt> getPhotoExtObject = null;
                try {
                    AlbumOwner albumOwner = mView.getAlbumOwner();
                    getPhotoExtObject = CloudalbumSyncPhotoImageDao.queryPhotos(mView.getContext().getApplicationContext(),
                            albumId, albumOwner, ImUtil.getCurrentUidStr(), AlbumStorageHelper.getStoragePath());
                } catch (IllegalFormatException e) {
                    Log.w(TAG, "getPhotoExtLocalList Exception: ", e);
                    // Only IllegalFormatException reaches onError; the loading indicator is
                    // cleared there even though this method never turns it on.
                    subscriber.onError(e);
                }
                subscriber.onNext(getPhotoExtObject);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<PhotoExt>>applySchedulers()).subscribe(new Subscriber<List<PhotoExt>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.loading(false);
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(List<PhotoExt> photoExts) {
                mView.loading(false);
                // The list goes to the view unchanged, including null when the cache query
                // produced nothing.
                mView.setPhotoExtList(photoExts);
            }

        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels every subscription still in the composite, so pending background results stop
        // reaching the view.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    /**
     * Sends a praise action for photoId and, when the server accepts it, posts on EventBus whether
     * the praised photo is the one currently shown.
     */
    @Override
    public void postPraise(final String photoId, final PraiseAction praiseAction, final PhotoExt photoExt, final
    String currentPhotoId) {
        // The owner is read on the calling thread before the work is scheduled, rather than inside
        // call as the other methods do.
        final AlbumOwner owner = mView.getAlbumOwner();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean isPraiseTrue = PraiseOperator.addPraiseAction(photoId, praiseAction, owner);
                    subscriber.onNext(isPraiseTrue);
                } catch (ResourceException e) {
                    Log.w(TAG, "onPostPraise Exception", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            // Praise failures are silent: no toast and no event.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean isPraise) {
                if (isPraise) {
                    // Reduces to currentPhotoId being empty or different from photoId. For
                    // example, current "a" and praised "b" post false, while current "a" and
                    // praised "a" post true.
                    if (TextUtils.isEmpty(currentPhotoId) || (!TextUtils.isEmpty(currentPhotoId) && !(currentPhotoId
                            .equals(photoId)))) {
                        EventBus.postEvent("action_ispraise_photolist", false);
                    } else {
                        EventBus.postEvent("action_ispraise_photolist", true);
                    }
                }
            }
        });
        // Added to the composite like the other requests, so onDestroy also cancels a pending
        // praise.
        mCompositeSubscription.add(subscription);
    }
}
