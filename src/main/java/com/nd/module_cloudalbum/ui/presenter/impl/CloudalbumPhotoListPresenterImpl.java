/*
 * Drives a cloud album photo list screen: it deletes albums and photos, downloads photos to the
 * gallery, renames albums, posts praise, fetches album interactions and pages through an album's
 * photos, reporting every outcome through the View callbacks. Each one-off operation wraps a
 * blocking SDK call in Observable.create, applies RxUtil.applySchedulers, and adds its
 * subscription to mSubscriptions. Photo list requests go through either a direct offset-paging
 * path or a cache DAO path, chosen by CacheConfig per call. The paging fields are shared by both
 * paths and the two hasMoreData helpers. Successful changes clear the album list, timeline and
 * per-album photo list caches so later loads fetch fresh data, and onDestroy cancels both
 * subscription groups.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.http.CloudalbumRxRequests;
import com.nd.module_cloudalbum.sdk.http.cache.CacheConfig;
import com.nd.module_cloudalbum.sdk.http.cache.source.AlbumListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.photo.PhotoOperator;
import com.nd.module_cloudalbum.sdk.photo.PraiseOperator;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoListPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 云相册 - 相片列表 (获取相册中的相片列表、修改相册名称、删除相册、删除相片、下载相片) P
 */
public class CloudalbumPhotoListPresenterImpl implements CloudalbumPhotoListPresenter {

    /**
     * Receives every result. Callbacks check it for null, but nothing in this class ever sets it
     * to null.
     */
    private CloudalbumPhotoListPresenter.View mView;
    /**
     * Holds subscriptions for the one-off operations. The constructor passes the still-null field,
     * so a fresh composite is obtained, and onDestroy unsubscribes it.
     */
    private CompositeSubscription mSubscriptions;
    private static final String TAG = "PhotoListPresenterImpl";

    /**
     * Page size for the direct path. A page of exactly this many items is read as a sign that more
     * data exists.
     */
    private static final int DEFAULT_REQUEST_PAGE_SIZE = 50;

    /**
     * Count of pages that reported more data. Zero means the next request is a first page, which
     * clears the accumulated list and cancels in-flight page loads.
     */
    private AtomicInteger mCurrentPage = new AtomicInteger(0);
    /**
     * Direct path: running count of items received, used as the next request offset. Cache path:
     * size of the last delivered list, compared against the next one.
     */
    private AtomicInteger mLastTotal = new AtomicInteger(0);
    /**
     * Accumulated, de-duplicated photos for the direct path. The same list object is handed to the
     * view on every page.
     */
    private List<PhotoExt> mPhotoExts = new ArrayList<>();
    /**
     * Photo IDs already in mPhotoExts, so an item returned again on a later page is not added
     * twice.
     */
    private Set<String> mPhotoIdMap = new HashSet<>();
    /**
     * Created lazily from the first albumId seen and reused after that. A later call with a
     * different albumId still uses this DAO.
     */
    private PhotoListDao mGetPhotosCacheDao;
    /**
     * Kept apart from mSubscriptions so a first-page reload can cancel stale page loads without
     * touching other operations.
     */
    private CompositeSubscription mPageRequestSubscriptions;
    /**
     * Guards the cache path so only one load is in flight. It is set after loadPhotoPage returns
     * and cleared in done or onException.
     */
    private AtomicBoolean mRequesting = new AtomicBoolean(false);

    public CloudalbumPhotoListPresenterImpl(CloudalbumPhotoListPresenter.View view) {
        mView = view;
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    @Override
    public void deleteAlbum(final String albumID, final int type) {
        // The pending dialog opens on the calling thread before subscribing. Both onNext and
        // onError close it.
        mView.pending(R.string.cloudalbum_deleting);

        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // getAlbumOwner is read inside the observable, so it runs wherever
                    // applySchedulers subscribes.
                    boolean result = AlbumService.removeAlbum(albumID, mView.getAlbumOwner());

                    // Caches are cleared only when the removal reports success, so the next album
                    // list, timeline or photo list load refetches.
                    if (result) {
                        //触发去强制更新相册列表及时光轴的接口
                        AlbumListDao.getInstance().clearCaches();
                        // The timeline cache is cleared only for a positive type. For example,
                        // type 0 leaves the timeline cached.
                        if (type > 0) {
                            TimeLineDao.getInstance().clearCaches();
                        }
                        PhotoListDao photoListDao = new PhotoListDao(albumID);
                        if (photoListDao != null) {
                            photoListDao.clearCaches();
                        }
                    }

                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    Log.w(TAG, "deleteAlbum Exception: ", e);
                    // Once onError is delivered, the subscriber returned by subscribe ignores the
                    // onCompleted that follows.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable
                .compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cleanPending();
                            String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_menu_delete_album_failed);
                            mView.errorToast(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(Boolean deleteSuccess) {
                        if (mView != null) {
                            mView.cleanPending();
                            // A false result closes the dialog without any message or view update.
                            if (deleteSuccess) {
                                mView.setDeleteAlbum();
                            }
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void downloadPhoto(final PhotoExt photoExt) {
        // Opens the pending dialog before any work starts. A photoExt without a Photo emits false,
        // which ends in the failure toast.
        mView.pending(R.string.cloudalbum_downloading);

        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = false;
                    Photo photo = photoExt.getPhoto();
                    if (photo != null) {
                        // The returned URL is not used. The call is made before the caches are
                        // cleared and the image is saved.
                        AlbumService.getDownloadUrl(photo.getPhotoId(), mView.getAlbumOwner());

                        //触发去强制更新时光轴的接口
                        TimeLineDao.getInstance().clearCaches();
                        String albumId = photo.getAlbumId();
                        PhotoListDao photoListDao = new PhotoListDao(albumId);
                        if (photoListDao != null) {
                            photoListDao.clearCaches();
                        }

                        // A false return takes the failure-toast branch in onNext, not onError.
                        result = LocalFileUtil.saveImageToGallery(photo, false, AlbumStorageHelper.getStorageDir(), mView.getAlbumOwner());
                    }
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    Log.w(TAG, "onDownloadPhoto Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable
                .compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cleanPending();
                            String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                            mView.errorToast(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(Boolean downloadSuccess) {
                        if (mView != null) {
                            mView.cleanPending();
                            if (downloadSuccess) {
                                mView.setDownloadDone(photoExt);
                                mView.toast(R.string.cloudalbum_download_success);
                            } else {
                                mView.toast(R.string.cloudalbum_download_photo_failed);
                            }
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void editAlbum(final Album album, final String title, final Image cover) {
        // No pending dialog is shown for a rename. Failure text goes to setEditAlbumErrTip instead
        // of a toast.
        Observable<Album> observable = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                Album newAlbum = null;
                try {
                    newAlbum = AlbumService.updateAlbum(album, title, cover, mView.getAlbumOwner());
                    if (newAlbum != null) {
                        AlbumListDao.getInstance().clearCaches();//触发去强制更新相册列表的接口
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "editAlbum Exception: ", e);
                    // After onError, the onNext(null) and onCompleted below still run but are
                    // ignored by the subscriber.
                    subscriber.onError(e);
                }
                subscriber.onNext(newAlbum);
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable
                .compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_rename_album_failure);
                            mView.setEditAlbumErrTip(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(Album updatedAlbum) {
                        // A null album, returned without an exception, produces no toast and no
                        // update.
                        if (mView != null && updatedAlbum != null) {
                            mView.toast(R.string.cloudalbum_rename_album_success);
                            mView.updateAlbum(updatedAlbum);
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * 查询自拍任务状态，结果交给界面
     */
    @Override
    public void getErpSelfiesStatus() {
        // This request does not go through applySchedulers, so it runs on whatever schedulers
        // CloudalbumRxRequests sets up. Errors are only logged.
        Subscription subscription = CloudalbumRxRequests.getErpSelfiesStatus()
                .subscribe(new Subscriber<ResultGetTaskStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "getErpSelfiesStatus Exception: ", e);
                    }

                    @Override
                    public void onNext(ResultGetTaskStatus resultGetTaskStatus) {
                        if (mView != null) {
                            mView.getErpSelfiesSuccess(resultGetTaskStatus);
                        }
                    }

                });
        // Added to mSubscriptions, so onDestroy cancels a pending status request.
        mSubscriptions.add(subscription);
    }

    /**
     * @param loadType     值为2时为翻页请求
     * @param noDialog     为true时不显示加载框
     */
    @Override
    public void getPhotoExtList(int loadType, boolean noDialog,
                                String albumId, OrderTypePhotos.PhotosType photosType,
                                OrderTypePhotos.OrderType orderType) {
        // The cache setting is read on every call, so the path can switch between calls. The two
        // paths keep paging state differently.
        if (CacheConfig.getInstance().isEnabled()) {
            getPhotoExtListWithCacheDao(loadType, noDialog, albumId, photosType, orderType);
        } else {
            getPhotoExtListDirect(loadType, noDialog, albumId, photosType, orderType);
        }
    }

    private void getPhotoExtListDirect(int loadType, boolean noDialog,
                                       final String albumId, final OrderTypePhotos.PhotosType photosType,
                                       final OrderTypePhotos.OrderType orderType) {
        // Only loadType 2 appends. Any other value resets the page counters and shows the loading
        // dialog unless noDialog is set.
        final boolean append = loadType == 2;
        // 不是翻页请求，重置
        if (!append) {
            mCurrentPage.set(0);
            mLastTotal.set(0);
            mView.loading(!noDialog);
        }
        // Read after the reset. An append made while mCurrentPage is still 0 also counts as a
        // first page. For example, if the first load returned 30 items, the counter stays 0, and
        // "load more" clears the list and requests offset 0 again.
        final boolean firstPage = mCurrentPage.get() == 0;
        // Read on the calling thread and captured, so the background request does not touch mView.
        final AlbumOwner albumOwner = mView.getAlbumOwner();
        if (firstPage) {
            mPhotoExts.clear();
            mPhotoIdMap.clear();
            // Cancels any page request still in flight, so its result cannot be merged into the
            // freshly cleared list.
            if (mPageRequestSubscriptions != null && !mPageRequestSubscriptions.isUnsubscribed()) {
                mPageRequestSubscriptions.unsubscribe();
                mPageRequestSubscriptions = null;
            }
        }
        if (mPageRequestSubscriptions == null) {
            mPageRequestSubscriptions = new CompositeSubscription();
        }
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                try {
                    // The offset is the total received so far. After two full pages, mLastTotal is
                    // 100, so the third request starts at 100.
                    List<PhotoExt> newData = PhotoOperator.listPhotos(albumId, photosType, orderType, firstPage ? 0 : mLastTotal.get(), DEFAULT_REQUEST_PAGE_SIZE, albumOwner);
                    subscriber.onNext(newData);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // Runs after onError too. The subscriber ignores that onCompleted.
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber<List<PhotoExt>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.loading(false);
                            String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                            mView.errorToast(errorMsg);
                            mView.setErrorView(errorMsg, append);
                        }
                    }

                    @Override
                    public void onNext(List<PhotoExt> photoExtList) {
                        if (mView != null) {
                            mView.loading(false);
                            // Called before merging, so the counters advance by the raw page size,
                            // duplicates and invalid entries included.
                            boolean isMoreData = hasMoreDataWhenDirect(photoExtList);
                            if (photoExtList != null && !photoExtList.isEmpty()) {
                                for (PhotoExt photoExt : photoExtList) {
                                    // Entries with no Photo or an empty photo ID are dropped and
                                    // never reach the view.
                                    if (photoExt != null && photoExt.getPhoto() != null && !TextUtils.isEmpty(photoExt.getPhoto().getPhotoId())) {
                                        String photoId = photoExt.getPhoto().getPhotoId();
                                        if (!mPhotoIdMap.contains(photoId)) {
                                            mPhotoExts.add(photoExt);
                                            mPhotoIdMap.add(photoId);
                                        }
                                    }
                                }
                            }
                            // Passes the whole accumulated list, not just the new page. The append
                            // flag tells the view which case this is.
                            mView.setPhotoExtList(mPhotoExts, isMoreData, append);
                        }
                    }
                });
        mPageRequestSubscriptions.add(subscription);
    }

    private void getPhotoExtListWithCacheDao(int loadType, boolean noDialog,
                                             String albumId, OrderTypePhotos.PhotosType photosType,
                                             OrderTypePhotos.OrderType orderType) {
        //上次请求未返回不开始下次请求
        if (mRequesting.get()) {
            return;
        }
        final boolean append = loadType == 2;
        // 不是翻页请求，重置
        if (!append) {
            mCurrentPage.set(0);
            mLastTotal.set(0);
            mView.loading(!noDialog);
        }
        Log.i("David", "getPhotoExtListWithCacheDao START " + (append ? "More" : "First") + "!!");
        // Passed to loadPhotoPage so the DAO knows whether to start over or continue.
        final boolean firstPage = mCurrentPage.get() == 0;
        AlbumOwner albumOwner = mView.getAlbumOwner();
        if (mGetPhotosCacheDao == null) {
            mGetPhotosCacheDao = new PhotoListDao(albumId);
        }
        final boolean isMoreRequest = append;
        // The cache and server callbacks only store the latest list. done delivers whichever list
        // arrived last, so a server list stored after a cache list replaces it.
        IListDataRetrieveListener<PhotoExt> listener = new IListDataRetrieveListener<PhotoExt>() {
            List<PhotoExt> retrievedPhotos;

            @Override
            public void done() {
                mRequesting.set(false);
                if (null != mView) {
                    mView.loading(false);
                    //去重
                    retrievedPhotos = CommonUtils.duplicateRemoval(retrievedPhotos);
                    boolean hasMoreData = hasMoreDataWhenCacheDao(retrievedPhotos);
                    // The retrieved list goes straight to the view. mPhotoExts and mPhotoIdMap are
                    // not used on this path.
                    mView.setPhotoExtList(retrievedPhotos, hasMoreData, isMoreRequest);
                    Log.i("David", "getPhotoExtListWithCacheDao DONE !!");
                }
            }

            @Override
            public Handler getCallBackLooperHandler() {
                // Makes the DAO deliver these callbacks through the UI handler, which is why done
                // and onException can touch the view.
                return AppFactory.instance().getUiHandler();
            }

            @Override
            public void onCacheDataRetrieve(
                    List<PhotoExt> retrievedPhotos, Map<String, Object> metaInfo, boolean isLastItem) {
                Log.i(TAG, "getPhotoExtList :: onCacheDataRetrieve listSize-->"
                        + (null == retrievedPhotos ? "null" : retrievedPhotos.size()));
                this.retrievedPhotos = retrievedPhotos;
            }

            @Override
            public void onException(Exception e) {
                mRequesting.set(false);
                if (null != mView) {
                    mView.loading(false);
                    String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                    mView.errorToast(errorMsg);
                    mView.setErrorView(errorMsg, isMoreRequest);
                }
            }

            @Override
            public void onServerDataRetrieve(
                    List<PhotoExt> retrievedPhotos, Map<String, Object> metaInfo) {
                Log.i(TAG, "getPhotoExtList :: onServerDataRetrieve listSize-->"
                        + (null == retrievedPhotos ? "null" : retrievedPhotos.size()));
                this.retrievedPhotos = retrievedPhotos;
            }
        };
        // loadType 1 means reload, 2 means append, and any other value is a plain first load.
        boolean reload = loadType == 1;
        try {
            PhotoOperator.loadPhotoPage(mGetPhotosCacheDao, listener, albumId, photosType,
                    orderType, albumOwner, firstPage, reload);
            // Not reached if loadPhotoPage throws, so the flag stays false and a later call can
            // retry.
            mRequesting.set(true);
        } catch (Exception e) {
            e.printStackTrace();
            // Runs on the calling thread and gives the failure the same error toast and error view
            // as a DAO-reported exception.
            listener.onException(e);
        }
    }

    /**
     * Reports more data when the list size differs from the previous delivery, then stores the new
     * size and advances the page. Sizes 50 then 100 return true; a later 100 returns false.
     * Because a non-append call resets mLastTotal to 0, an empty or null first list returns false.
     */
    private boolean hasMoreDataWhenCacheDao(List<PhotoExt> newData) {
        boolean isMoreData = false;
        if (newData != null && newData.size() != mLastTotal.get()) {
            mLastTotal.set(newData.size());
            isMoreData = true;
            mCurrentPage.incrementAndGet();
        }
        return isMoreData;
    }

    /**
     * A full page means more data, and the running total always grows by the page size. For
     * example, 50 items return true with total 50 and page 1; then 20 items return false with
     * total 70, and the page stays 1.
     */
    private boolean hasMoreDataWhenDirect(List<PhotoExt> newData) {
        boolean isMoreData = false;
        if (newData != null && newData.size() == DEFAULT_REQUEST_PAGE_SIZE) {
            isMoreData = true;
        }
        if (newData != null) {
            mLastTotal.set(mLastTotal.get() + newData.size());
        }
        if (isMoreData) {
            mCurrentPage.incrementAndGet();
        }
        return isMoreData;
    }

    @Override
    public void multiDeletePhoto(final List<PhotoExt> photoExtList) {
        // Null or empty input returns before the pending dialog opens, so the view gets no
        // callback.
        if (photoExtList == null || photoExtList.isEmpty()) {
            return;
        }
        mView.pending(R.string.cloudalbum_deleting);
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // 拼照片id
                List<String> photoIdList = new ArrayList<>();
                // Distinct album IDs of the selected photos, so each album's photo list cache is
                // cleared once.
                Set<String> photoAlbumId = new HashSet<>();
                for (int i = 0; i < photoExtList.size(); i++) {
                    // Entries without a photo ID are skipped. If every entry is skipped, an empty
                    // ID list is still sent.
                    if (photoExtList.get(i) != null && photoExtList.get(i).getPhoto() != null && !TextUtils.isEmpty(photoExtList.get(i).getPhoto().getPhotoId())) {
                        Photo photo = photoExtList.get(i).getPhoto();
                        photoIdList.add(photo.getPhotoId());
                        photoAlbumId.add(photo.getAlbumId());
                    }
                }
                try {
                    // One request covers every collected photo ID.
                    boolean result = AlbumService.removeAlbums(photoIdList, mView.getAlbumOwner());
                    if (result) {
                        //触发去强制更新时光轴的接口
                        TimeLineDao.getInstance().clearCaches();
                        if (photoAlbumId != null && !photoAlbumId.isEmpty()) {
                            for (String albumId : photoAlbumId) {
                                PhotoListDao photoListDao = new PhotoListDao(albumId);
                                //触发去强制更新相册图片列表的接口
                                if (photoListDao != null) {
                                    photoListDao.clearCaches();
                                }
                            }
                        }

                    }
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    // 删除异常
                    Log.w(TAG, "multiDeletePhoto Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Subscription subscription = observable
                .compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cleanPending();
                            String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
                            mView.errorToast(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (mView != null) {
                            mView.cleanPending();
                            // The boolean goes to the view as is. A false result gets no toast
                            // here.
                            mView.setMultDeleteDone(result);
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void multiDownloadPhoto(final List<PhotoExt> photoExtList) {
        // There is no empty check. An empty list skips the loop and emits false, which reaches
        // setMultDownloadDone.
        mView.pending(R.string.cloudalbum_downloading);
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = false;
                Set<String> photoAlbumId = new HashSet<>();
                try {
                    // Downloads in order and stops at the first failed save, so photos before it
                    // are already saved and the result is false.
                    for (int i = 0; i < photoExtList.size(); i++) {
                        Photo photo = photoExtList.get(i).getPhoto();
                        AlbumService.getDownloadUrl(photo.getPhotoId(), mView.getAlbumOwner());
                        // The album ID is recorded before saving, so its cache is cleared even if
                        // that save fails or throws.
                        photoAlbumId.add(photo.getAlbumId());
                        result = LocalFileUtil.saveImageToGallery(photo, false, AlbumStorageHelper.getStorageDir(), mView.getAlbumOwner());
                        if (!result) {
                            break;
                        }
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "multiDownloadPhoto Exception: ", e);
                    subscriber.onError(e);
                }
                //触发去强制更新时光轴的接口
                if (!photoAlbumId.isEmpty()) {
                    TimeLineDao.getInstance().clearCaches();
                    for (String albumId : photoAlbumId) {
                        PhotoListDao photoListDao = new PhotoListDao(albumId);
                        //触发去强制更新相册图片列表的接口
                        if (photoListDao != null) {
                            photoListDao.clearCaches();
                        }
                    }
                }

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });


        Subscription subscription = observable
                .compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cleanPending();
                            String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                            mView.errorToast(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(Boolean downloadSuccess) {
                        if (mView != null) {
                            mView.cleanPending();
                            // Unlike the single download, no toast is shown here. The view decides
                            // from the boolean.
                            mView.setMultDownloadDone(downloadSuccess);
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels both groups so their callbacks stop. The cache-path listener has no
        // subscription, so its callbacks are not affected.
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
        RxUtil.unsubscribeIfNotNull(mPageRequestSubscriptions);
    }

    @Override
    public void patchAlbumInteractions(final String albumId) {
        // Errors are only logged. The view gets no failure callback, and a null result is ignored.
        Observable<AlbumInteraction> observable = Observable.create(new Observable.OnSubscribe<AlbumInteraction>() {
            @Override
            public void call(Subscriber<? super AlbumInteraction> subscriber) {
                try {
                    AlbumInteraction albumInteractions = AlbumService.getAlbumInteraction(albumId, mView.getAlbumOwner());
                    subscriber.onNext(albumInteractions);
                } catch (ResourceException e) {
                    Log.w(TAG, "patchAlbumInteractions Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Subscription subscription = observable
                .compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber<AlbumInteraction>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AlbumInteraction albumInteractions) {
                        if (mView != null && albumInteractions != null) {
                            mView.setAlbumInteractions(albumInteractions);
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void postPraise(final String photoId, final PraiseAction addPraiseAction, final PhotoExt photoExt, final String commentId) {
        // Read on the calling thread and captured for the background call.
        final AlbumOwner albumOwner = mView.getAlbumOwner();
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean praiseResult = PraiseOperator.addPraiseAction(photoId, addPraiseAction, albumOwner);
                    // The caches are cleared whenever the photo has an album ID, even if
                    // praiseResult is false.
                    if (photoExt != null && photoExt.getPhoto() != null && !TextUtils.isEmpty(photoExt.getPhoto().getAlbumId())) {
                        //触发去强制更新时光轴的接口
                        TimeLineDao.getInstance().clearCaches();
                        String albumId = photoExt.getPhoto().getAlbumId();
                        PhotoListDao photoListDao = new PhotoListDao(albumId);
                        //触发去强制更新相册图片列表的接口
                        if (photoListDao != null) {
                            photoListDao.clearCaches();
                        }
                    }
                    subscriber.onNext(praiseResult);
                } catch (ResourceException e) {
                    Log.w(TAG, "onPostPraise Exception", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Subscription subscription = observable
                .compose(RxUtil.applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean praiseResult) {
                        // Only a successful praise posts the event. Its value is true when
                        // commentId is non-empty and equals photoId, and false otherwise. Errors
                        // are dropped without any view update.
                        if (praiseResult) {
                            if (!TextUtils.isEmpty(commentId) && commentId.equals(photoId)) {
                                EventBus.postEvent("action_ispraise_photolist", true);
                            } else {
                                EventBus.postEvent("action_ispraise_photolist", false);
                            }
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

}
