/*
 * Runs three album operations for a group timeline view: fetching timeline items, deleting
 * selected photos, and saving selected photos to the device. Each runs as a one-shot observable
 * whose result is passed to the view. Every subscription is added to one CompositeSubscription,
 * and onDestroy unsubscribes them all together. Each operation turns on a view indicator before it
 * starts and turns it off in both onCompleted and onError.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.group;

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
import com.nd.module_cloudalbum.ui.presenter.group.CloudalbumGroupTimeLinePresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumGroupTimeLinePresenterImpl implements CloudalbumGroupTimeLinePresenter {

	private static final String TAG = "GroupTimeLinePresenter";
	private final CloudalbumGroupTimeLinePresenter.View mView;

	public CloudalbumGroupTimeLinePresenterImpl(CloudalbumGroupTimeLinePresenter.View view) {
		this.mView = view;
		// Obtains the composite that collects every subscription this presenter starts; onDestroy
		// releases it.
		mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
	}

	@Override
	public void getTimeLine(final TimeLineItems data, final String albumId, final String syncTime, final boolean isUp) {

		final Context context = mView.getContext();

		mView.loading(true);

		Subscription subscription = Observable.create(new Observable.OnSubscribe<TimeLineItems>() {
			@Override
			public void call(Subscriber<? super TimeLineItems> subscriber) {
				try {
					// The data, sync time and direction flag are passed to
					// AlbumService.getTimeLine unchanged, and its result reaches the view through
					// gotTimeLine.
					subscriber.onNext(AlbumService.getTimeLine(context, data, albumId, syncTime, mView.getAlbumOwner(), isUp));
				} catch (Exception e) {
                    Log.w(TAG, "getTimeLine Exception", e);
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		})
				.compose(RxUtil.<TimeLineItems>applySchedulers())
				.subscribe(new Subscriber<TimeLineItems>() {

					@Override
					public void onCompleted() {
						mView.loading(false);
					}

					@Override
					public void onError(Throwable e) {
						mView.loading(false);
						String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_gettimeline_failed);
						mView.errorToast(msg);
					}

					@Override
					public void onNext(TimeLineItems timeLineItems) {

						handleTimeLine(timeLineItems);
					}

					private void handleTimeLine(TimeLineItems data) {

						mView.gotTimeLine(data);
					}
				});
		// Registering the subscription here ties the request to onDestroy.
		mCompositeSubscription.add(subscription);
	}

	@Override
	public void multiDeletePhotos(final ArrayList<PhotoExt> photoExts) {
		// A null or empty selection returns before the pending indicator appears.
		if (photoExts == null || photoExts.isEmpty()) {
			return;
		}

        mView.pending(R.string.cloudalbum_deleting);

		final Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				List<String> photoIds = new ArrayList<String>();
				Set<String> albumIds = new HashSet<>();
				for (int index = 0; index < photoExts.size(); index++) {
					// Entries with no photo or an empty photo id are skipped. Album ids go into a
					// set so each album appears once; for example, three photos from two albums
					// give three photo ids and two album ids.
					if (photoExts.get(index) != null && photoExts.get(index).getPhoto() != null && !TextUtils.isEmpty(photoExts.get(index).getPhoto().getPhotoId())) {
						Photo photo = photoExts.get(index).getPhoto();
						photoIds.add(photo.getPhotoId());
						albumIds.add(photo.getAlbumId());
					}
				}
				try {
					// A single call removes all of the collected ids.
					boolean isSuccess = AlbumService.removeAlbums(photoIds, mView.getAlbumOwner());
					if (isSuccess) {
						// Caches are cleared only when the server reports success: first the
						// shared timeline cache, then one photo list cache for each affected
						// album.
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
					// A false result still goes through onNext, so the view learns of a refused
					// delete through multiPhotosDeleted rather than through the error toast.
					subscriber.onNext(isSuccess);
				} catch (ResourceException e) {
                    Log.w(TAG, "multiDeletePhotos Exception", e);
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		})
				.compose(RxUtil.<Boolean>applySchedulers())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						mView.cleanPending();
					}

					@Override
					public void onError(Throwable e) {
						mView.cleanPending();
						String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
						mView.errorToast(msg);
					}

					@Override
					public void onNext(Boolean result) {
						handleDeleteResult(result);
					}

					private void handleDeleteResult(final Boolean result) {
						mView.multiPhotosDeleted(result);
					}

				});
		mCompositeSubscription.add(subscription);
	}

	@Override
	public void multiDownloadPhotos(final ArrayList<PhotoExt> photoExts) {
		mView.pending(R.string.cloudalbum_downloading);

		final Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				boolean isSuccess = false;
				try {
					// Photos are saved one at a time into the album storage directory. The loop
					// stops at the first save that fails, so the delivered value is the result of
					// the last save attempted, and an empty list delivers false.
					for (int i = 0; i < photoExts.size(); i++) {
						Photo photo = photoExts.get(i).getPhoto();
						AlbumService.getDownloadUrl(photo.getPhotoId(), mView.getAlbumOwner());
						isSuccess = LocalFileUtil.saveImageToGallery(photo, false, AlbumStorageHelper.getStorageDir(),mView.getAlbumOwner());
						if (!isSuccess) {
							break;
						}
					}
					subscriber.onNext(isSuccess);
				} catch (ResourceException e) {
                    Log.w(TAG, "multiDownloadPhotos Exception", e);
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		})
				.compose(RxUtil.<Boolean>applySchedulers())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						mView.cleanPending();
					}

					@Override
					public void onError(Throwable e) {
						mView.cleanPending();
						String msg = ExceptionUtils.getExceptionMessage(e,R.string.cloudalbum_download_photo_failed);
						mView.errorToast(msg);
					}

					@Override
					public void onNext(Boolean result) {
						handleDownloadResult(result);
					}

					private void handleDownloadResult(final Boolean result) {

						mView.multiPhotosDownloaded(result);
					}

				});
		mCompositeSubscription.add(subscription);
	}

	@Override
	public void onDestroy() {
		// Unsubscribes every timeline, delete and download request that is still running.
		RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
	}

	private CompositeSubscription mCompositeSubscription;
}
