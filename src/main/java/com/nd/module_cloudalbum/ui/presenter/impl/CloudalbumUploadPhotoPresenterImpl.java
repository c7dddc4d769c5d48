/*
 * Presenter for an upload-photo screen. Each request method shows a pending indicator on the view
 * and runs a blocking album, session or photo service call inside an Observable.
 * RxUtil.applySchedulers sets the threads, and the outcome goes back to view callbacks. Every
 * subscription goes into one CompositeSubscription, so onDestroy can cancel them all. The
 * path-based uploadPhoto writes mTmpImgPath with a compressed copy of the image, and getSession
 * reads that same field. So getSession only carries a real file after such an upload; the file is
 * deleted on upload failure, on success, or at destroy.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.bean.SessionAndScalePath;
import com.nd.module_cloudalbum.sdk.http.cache.source.PhotoListDao;
import com.nd.module_cloudalbum.sdk.http.cache.source.TimeLineDao;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.photo.PhotoOperator;
import com.nd.module_cloudalbum.sdk.photo.SessionManager2;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;
import com.nd.module_cloudalbum.ui.util.BitmapUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.FileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumUploadPhotoPresenterImpl implements CloudalbumUploadPhotoPresenter {
    private static final String TAG = "UploadPhotoPresenter";
    /**
     * View that receives every result; the observables also read it on their worker side through
     * getAlbumOwner.
     */
    private final CloudalbumUploadPhotoPresenter.View pView;
    /**
     * Collects each request's subscription; onDestroy unsubscribes it.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Path of the compressed copy made by the path-based uploadPhoto, or null or empty when none
     * exists. That upload writes it inside its observable, getSession reads it, and
     * deleteTmpImgFile removes its file, so it only ever names the latest upload's copy.
     */
    private String mTmpImgPath;

    /**
     * Holds the albums from the latest getCloudalbumList result. It is cleared on each result.
     */
    private final ArrayList<Album> albumList = new ArrayList();

    public CloudalbumUploadPhotoPresenterImpl(CloudalbumUploadPhotoPresenter.View pView) {
        this.pView = pView;
        // The field is still null at this point, so the helper is handed null, and its result
        // becomes the set that every request adds to.
        this.mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(this.mCompositeSubscription);
    }

    /**
     * Removes the file at mTmpImgPath but leaves the field set; only onDestroy clears it.
     */
    private void deleteTmpImgFile() {
        FileUtil.deleteFile(mTmpImgPath);
    }

    @Override
    public void addAlbum(final String albumName) {
        pView.pending(R.string.cloudalbum_loading);
        // Creates an album of type 0, one of the two types that getCloudalbumList loads, for the
        // view's current owner.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    Album album = AlbumService.createAlbum(albumName
                            , 0
                            , CloudalbumUploadPhotoPresenterImpl.this.pView.getAlbumOwner());
                    subscriber.onNext(album);
                } catch (ResourceException e) {
                    Log.w(TAG, "addAlbum Exception: ", e);
                    subscriber.onError(e);
                }

                // RxJava's subscribe wraps this subscriber, so a completion sent after onError is
                // dropped and the view sees either the error tip or the new album.
                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<Album>applySchedulers())
                .subscribe(new Subscriber<Album>() {

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        // This string id is handed to ExceptionUtils along with the exception, and
                        // the resulting text goes to the add-album error tip rather than a toast.
                        int errorMsgId = R.string.cloudalbum_add_album_failure;
                        String errorMsg = ExceptionUtils.getExceptionMessage(e, errorMsgId);

                        pView.setAddAlbumErrTip(errorMsg);
                    }

                    @Override
                    public void onNext(Album album) {
                        pView.cleanPending();
                        pView.addAlbum(album);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void addAlbumForPilot(final String albumName, final String pilotAlbumId) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    // Type 4 ties the new album to the pilot album id. A null result is logged and
                    // still passed on, so the view can get null either from here or from onError.
                    Album album = AlbumService.createPilotAlbum(albumName
                            , pilotAlbumId
                            , 4
                            , pView.getAlbumOwner());
                    if (album != null) {
                        Log.i("云相册", "预置相册 创建对应的实体相册 成功，pilotAlbumId-->" + pilotAlbumId + " , albumId-->" + album.getAlbumId());
                    } else {
                        Log.i("云相册", "预置相册 创建对应的实体相册 为空，pilotAlbumId-->" + pilotAlbumId);
                    }

                    subscriber.onNext(album);
                } catch (ResourceException e) {
                    Log.w(TAG, "addAlbumForPilot Exception: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<Album>applySchedulers())
                .subscribe(new Subscriber<Album>() {

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        //callback null for error
                        pView.addAlbumForPilot(null);
                    }

                    @Override
                    public void onNext(Album album) {
                        pView.cleanPending();
                        pView.addAlbumForPilot(album);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getCloudalbumList(final boolean refresh) {
        pView.pending(R.string.cloudalbum_loading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            public void call(Subscriber<? super List<Album>> subscriber) {
                try {
                    // Requests album types 0 and 1 for the owner; refresh is forwarded to the
                    // service unchanged.
                    AlbumOwner owner = pView.getAlbumOwner();
                    List<String> typeList = new ArrayList<>();
                    typeList.add(String.valueOf(0));
                    typeList.add(String.valueOf(1));
                    List<Album> albums = AlbumService.getAlbums(typeList, owner, refresh);
                    subscriber.onNext(albums);
                } catch (Exception e) {
                    Log.w(TAG, "getCloudalbumList Exception: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<List<Album>>applySchedulers())
                .subscribe(new Subscriber<List<Album>>() {

                    @Override
                    public void onCompleted() {
                        // The view gets albumList here, after onNext has filled it, not in onNext
                        // itself. On error this completion is dropped, so the view gets only the
                        // toast and no list.
                        pView.cleanPending();

                        pView.receiveAlbumListForUpload(albumList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        int errorMsgId = R.string.cloudalbum_get_album_list_failure;
                        String errorMsg = ExceptionUtils.getExceptionMessage(e, errorMsgId);

                        pView.toast(errorMsg);
                    }

                    @Override
                    public void onNext(List<Album> albums) {
                        albumList.clear();
                        // An empty or null result leaves albumList empty.
                        if (albums == null || albums.isEmpty()) {
                            return;
                        }

                        // The list was cleared above, so calling this again, for example with
                        // refresh, replaces the previous albums.
                        albumList.addAll(albums);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getSession(final String imagepath) {
        // The pending indicator is not cleared on success; onNext hands the result to the view and
        // leaves that step to it.
        pView.pending(R.string.cloudalbum_uploading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<SessionAndScalePath>() {
            public void call(Subscriber<? super SessionAndScalePath> subscriber) {
                try {
                    //get photo session
                    Session session = SessionManager2.getInstance().getSession();
                    // Pairs the session with whatever mTmpImgPath holds now; if no path-based
                    // upload has run yet, that is null.
                    SessionAndScalePath sessionPath = new SessionAndScalePath(session, mTmpImgPath);
                    subscriber.onNext(sessionPath);
                } catch (DaoException e) {
                    Log.w(TAG, "getSession Exception: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<SessionAndScalePath>applySchedulers())
                .subscribe(new Subscriber<SessionAndScalePath>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        // A session failure reuses the add-album failure string and the add-album
                        // error tip.
                        int errorMsgId = R.string.cloudalbum_add_album_failure;
                        String errorMsg = ExceptionUtils.getExceptionMessage(e, errorMsgId);

                        pView.setAddAlbumErrTip(errorMsg);
                    }

                    @Override
                    public void onNext(SessionAndScalePath sessionAndScalePath) {
                        pView.gotSession(sessionAndScalePath);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels every request still in flight, so no callbacks reach the view after destroy. The
        // temporary file is deleted before its path is forgotten.
        RxUtil.unsubscribeIfNotNull(this.mCompositeSubscription);
        deleteTmpImgFile();
        mTmpImgPath = null;
    }

    @Override
    public void uploadPhoto(final Dentry dentry, final String fileName, final String mimeType
            , final String albumId, final String title) {
        pView.pending(R.string.cloudalbum_uploading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            public void call(Subscriber<? super Photo> subscriber) {
                try {
                    // Uploads from an existing Dentry, so no temporary file is made and
                    // mTmpImgPath is untouched.
                    Photo photo = PhotoOperator.uploadPhotoFromDentry(dentry, fileName, mimeType
                            , albumId, title, pView.getAlbumOwner());
                    if (photo != null) {
                        // After a successful upload, the timeline cache and the photo-list cache
                        // of the album are cleared, so cached lists without the new photo are not
                        // served.
                        TimeLineDao timeLineCache = TimeLineDao.getInstance();
                        timeLineCache.clearCaches();

                        // The album id comes from the returned photo, not from the albumId
                        // argument.
                        String _albumId = photo.getAlbumId();
                        PhotoListDao photoCache = new PhotoListDao(_albumId);
                        if (photoCache != null) {
                            photoCache.clearCaches();
                        }
                    }

                    // A null photo is still passed on, so closeView can receive null.
                    subscriber.onNext(photo);
                } catch (ResourceException e) {
                    Log.w(TAG, "uploadPhoto ResourceException: ", e);
                    subscriber.onError(e);
                } catch (DaoException e) {
                    // A DaoException here is logged and reported through onError, which clears
                    // the pending indicator.
                    Log.w(TAG, "uploadPhoto DaoException: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<Photo>applySchedulers())
                .subscribe(new Subscriber<Photo>() {

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        int errorMsgId = R.string.cloudalbum_upload_photo_failure;
                        String errorMsg = ExceptionUtils.getExceptionMessage(e, errorMsgId);

                        pView.errorToast(errorMsg);
                    }

                    @Override
                    public void onNext(Photo photo) {
                        pView.cleanPending();
                        pView.closeView(photo);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void uploadPhoto(final String albumId, final String path, final String fileName
            , final String mimeType, final boolean isOrig) {
        Log.i("Alex", "预置相册 准备上传到预置相册，UploadPhotoPresenter, albumId-->" + albumId);
        pView.pending(R.string.cloudalbum_uploading);
        // This observable ends with onNext or onError only and never calls onCompleted; because
        // onCompleted below does nothing, the outcome is the same.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            public void call(Subscriber<? super Photo> subscriber) {
                try {
                    // Compresses the image by pixel size, with isOrig passed through, and stores
                    // the result in the shared field before uploading. If the upload then fails,
                    // onError deletes this file.
                    mTmpImgPath = BitmapUtils.compressImageByPixel(AppFactory.instance().getApplicationContext(),path, isOrig);

                    // When compression yields no path, the original file at path is uploaded
                    // unchanged.
                    final String imgPath = TextUtils.isEmpty(mTmpImgPath) ? path : mTmpImgPath;
                    final Photo photo = PhotoOperator.uploadPhoto(albumId, imgPath, fileName, mimeType, pView.getAlbumOwner());
                    // A null photo takes the same route as a 400 response: onNext(null) leads to
                    // firstUpload.
                    if (photo == null) {
                        subscriber.onNext(null);
                    } else {
                        TimeLineDao timeLineCache = TimeLineDao.getInstance();
                        timeLineCache.clearCaches();

                        final String _albumId = photo.getAlbumId();
                        final PhotoListDao photoCache = new PhotoListDao(_albumId);
                        if (photoCache != null) {
                            photoCache.clearCaches();
                        }

                        subscriber.onNext(photo);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "uploadPhoto ResourceException: ", e);
                    subscriber.onError(e);
                } catch (DaoException daoException) {
                    Log.w(TAG, "uploadPhoto DaoException: ", daoException);
                    // 返回 400 时提示【首次上传】
                    if (daoException.getStatus().getCode() == 400) {
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(daoException);
                    }
                }
            }
        })
                .compose(RxUtil.<Photo>applySchedulers())
                .subscribe(new Subscriber<Photo>() {

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Deletes the file, shows the failure toast, then clears the indicator.
                        // mTmpImgPath still names the deleted file until onDestroy.
                        deleteTmpImgFile();
                        pView.errorToast(R.string.cloudalbum_upload_photo_failure);
                        pView.cleanPending();
                    }

                    @Override
                    public void onNext(Photo photo) {
                        if (photo == null) {
                            // On the first-upload path the pending indicator stays up and the
                            // temporary file is kept. A following getSession call pairs a session
                            // with this same mTmpImgPath.
                            pView.firstUpload();
                        } else {
                            // After success the compressed copy is removed before the view is
                            // closed with the photo.
                            deleteTmpImgFile();
                            pView.cleanPending();
                            pView.closeView(photo);
                        }
                    }
                });

        mCompositeSubscription.add(subscription);
    }
}
