/*
 * Resolves a local image file for each photo of an organization album and hands the list to the
 * view. downloadPhoto shows a pending indicator, then runs the per-photo lookup on the schedulers
 * supplied by RxUtil.applySchedulers. For each photo it tries three sources in order: the image's
 * own sync path, the matching sync database record, and a fresh save through LocalFileUtil. The
 * resulting Image list, or an error, reaches the view through the subscriber. Each subscription is
 * kept in mCompositeSubscription so that onDestroy can cancel it.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.org;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.exception.NetworkException;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPhotoPlayPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumOrgPhotoPlayPresenterImpl implements CloudalbumOrgPhotoPlayPresenter {

    /**
     * The view supplies the Context for database lookups and receives the pending, error and
     * photoDownloaded callbacks.
     */
    private final View mView;

    private CompositeSubscription mCompositeSubscription;  // 订阅集合

    public CloudalbumOrgPhotoPlayPresenterImpl(View mView) {
        this.mView = mView;
        // This set collects the download subscriptions, and onDestroy unsubscribes it.
        this.mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void downloadPhoto(final List<PhotoExt> photoExts, String albumId) {
        // Every exit path (onNext, onCompleted and onError) calls cleanPending, so the indicator
        // does not stay up after a result or a failure.
        mView.pending(R.string.cloudalbum_loading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ArrayList<Image>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ArrayList<Image>> subscriber) {
                ArrayList<Image> images = new ArrayList<>();
                // Input order is kept, but photos without a Photo or Image are skipped. Three
                // photos where one has no image therefore yield a list of two.
                for (int position = 0, size = photoExts.size(); position < size; position++) {
                    Image image;
                    String path;

                    try {
                        PhotoExt photoExt = photoExts.get(position);
                        Photo photo = photoExt.getPhoto();
                        if (photo == null || photo.getImage() == null) {
                            continue;
                        }
                        image = photo.getImage();

                        String localPath = image.getSyncLocalPath();
                        // The first choice is a file already present at the image's own sync path,
                        // which needs no database or storage work.
                        if (SyncUtil.isImageFileAvailable(localPath)) {
                            images.add(image);
                            continue;
                        }

                        // The second choice is the sync record keyed by image id, photo id, PHOTO
                        // type, current user and storage root. That record is returned instead of
                        // the original Image only when its file exists.
                        String imageId = SyncUtil.getImageId(image);
                        Image syncImage = CloudalbumSyncPhotoImageDao.queryImage(mView.getContext(), imageId, photo.getPhotoId(), SyncType.PHOTO,
                                ImUtil.getCurrentUidStr(), AlbumStorageHelper.getStorageRoot());

                        if (syncImage != null && SyncUtil.isImageFileAvailable(syncImage.getSyncLocalPath())) {
                            images.add(syncImage);
                            continue;
                        }

                        // The last resort saves the image under the album and photo ids. An empty
                        // path means the save failed, and that photo is silently left out.
                        path = LocalFileUtil.saveBusinessImage(photo.getAlbumId(), photo.getPhotoId(), image);
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        // The saved path is written back onto the Image so the view receives a
                        // usable local path.
                        image.setSyncLocalPath(path);
                        images.add(image);

                    } catch (IllegalFormatException e) {
                        Log.e("CloudalbumBusinessPhot", "Exception: ", e);
                        subscriber.onError(e);
                        subscriber.onCompleted();
                        return;
                    }
                }

                // An empty result is reported as a NetworkException, not an empty list. If every
                // save fails, the user gets the download-failed toast.
                if (!images.isEmpty()) {
                    subscriber.onNext(images);
                } else {
                    subscriber.onError(new NetworkException());
                }

                subscriber.onCompleted();
            }
        }).compose(RxUtil.<ArrayList<Image>>applySchedulers()).subscribe(new Subscriber<ArrayList<Image>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNext(ArrayList<Image> paths) {
                onPhotosLoaded(paths);
            }

            @Override
            public void onCompleted() {
                mView.cleanPending();
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                // When the exception carries no usable message, cloudalbum_download_photo_failed
                // is the fallback text.
                String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                mView.errorToast(errorMsg);
            }

            public void onPhotosLoaded(ArrayList<Image> paths) {
                mView.cleanPending();
                mView.photoDownloaded(paths);
            }
        });
        // The subscription is tracked so that onDestroy can cancel a download still in flight.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
