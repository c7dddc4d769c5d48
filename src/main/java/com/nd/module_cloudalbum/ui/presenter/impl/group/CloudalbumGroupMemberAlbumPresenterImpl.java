/*
 * Pages a group member's albums, 20 per request, into a list the caller owns, and hands each page
 * to the host view. refreshAlbumList drops the current subscriber, empties the list and resets
 * paging before it requests from offset 0. getAlbumListMore continues from the stored offset. The
 * fields mState, mRequestOffset and mHasMore are shared between these calls and the request body,
 * and mState blocks a second load-more while one is running.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.group;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.ui.presenter.group.CloudalbumGroupMemberAlbumPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

public class CloudalbumGroupMemberAlbumPresenterImpl implements CloudalbumGroupMemberAlbumPresenter {

	private final CloudalbumGroupMemberAlbumPresenter.View mHost;

	public CloudalbumGroupMemberAlbumPresenterImpl(CloudalbumGroupMemberAlbumPresenter.View cloudalbumGroupMemberAlbumActivity) {
		this.mHost = cloudalbumGroupMemberAlbumActivity;
	}

	@Override
	public void refreshAlbumList(List<Album> albums) {

		// clean data
		freeObserver();

		// Marks a load as in progress, so getAlbumListMore ignores calls until the request's
		// finally block sets mState back to 0.
		mState.set(1);

		albums.clear();

		// reset request
		requestReset();

		createRequestTask(albums)
				.subscribe(createObserver());
	}



	@Override
	public void getAlbumListMore(List<Album> albums) {

		// Returns early when the last page came back empty (mHasMore false) or a request is still
		// running (mState 1).
		if (!mHasMore.get() || mState.get()!= 0) {
			return;
		}
		mState.set(1);

		createRequestTask(albums)
				.subscribe(createObserver());

	}


	private Subscriber createObserver() {
		mObserver = new Subscriber<AlbumPage>() {


			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
                Log.e("CloudalbumGroupMemberA", "Exception: ", e);
                if (mHost != null ) {
                    mHost.cleanPending();
                    // Only a ResourceException produces a toast; any other failure is logged and
                    // only clears the pending indicator.
                    if (e instanceof ResourceException) {
                            String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_album_list_failure);
                            mHost.errorToast(msg);
                    }
                }
			}

			@Override
			public void onNext(AlbumPage pageResult) {

				handleAlbumPage(pageResult);

			}


			private void handleAlbumPage(AlbumPage pageResult) {
				if (mHost != null) {
					mHost.cleanPending();
					mHost.setAlbumList(pageResult.albums, pageResult.loaded);
				}
			}
		};
		return mObserver;
	}

	private Observable<AlbumPage> createRequestTask (final List<Album> albums) {
		// The offset is read when the observable is built, not when it runs, so a refresh that has
		// just reset it to 0 is picked up.
		final int offset = mRequestOffset.get();
		return Observable.create(new Observable.OnSubscribe<AlbumPage>() {

			@Override
			public void call(Subscriber<? super AlbumPage> subscriber) {
				try {
					AlbumPage pageResult = new AlbumPage();
					pageResult.albums = albums;
					List<Album> newAlbums = AlbumService.listAlbums(offset, 20, mHost.getAlbumOwner());
					if (newAlbums != null && !newAlbums.isEmpty()) {

						albums.addAll(newAlbums);
						// The next offset is the list size: after a first page of 20 it becomes
						// 20, and after a short second page of 7 it becomes 27.
						mRequestOffset.set(albums.size());

						mHasMore.set(true);
						pageResult.loaded = true;

					} else {
						mHasMore.set(false);
					}

					// The first page is always reported as loaded, even when it is empty, so the
					// view can show an empty result.
					if (offset == 0) {
						pageResult.loaded = true;
					}

					subscriber.onNext(pageResult);
				} catch (Exception e) {
					// A failed request leaves mHasMore true, so a later load-more can retry from
					// the same offset.
					mHasMore.set(true);
					subscriber.onError(e);
				} finally {
					// Runs on success and on failure alike, which reopens the presenter for the
					// next load-more.
					mState.set(0);
					subscriber.onCompleted();
				}
			}
		})
				.compose(RxUtil.<AlbumPage>applySchedulers());
	}

	@Override
	public void onDestroy() {
		freeObserver();
	}


	@SuppressWarnings("rawtypes") private Subscriber mObserver;
	private final AtomicInteger mState = new AtomicInteger(0);
	private final AtomicInteger mRequestOffset = new AtomicInteger(0);
	private final AtomicBoolean mHasMore = new AtomicBoolean(true);

	@SuppressWarnings("unchecked")
	private void freeObserver() {
		if (mObserver != null) {
			mObserver.unsubscribe();
			mObserver = null;
		}
	}


	private void requestReset() {
		mRequestOffset.set(0);
		mHasMore.set(true);
	}

	private class AlbumPage {
		public List<Album> albums;
		public boolean loaded = false;
	}


}
