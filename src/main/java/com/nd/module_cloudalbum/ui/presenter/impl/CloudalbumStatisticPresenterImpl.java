/*
 * Loads an album's interaction photos in pages of ten and keeps the pages received so far for the
 * view. refreshInteractionPhotos cancels pending requests, shows loading, clears the paging state
 * and fetches from offset zero. loadMoreInteractionPhotos fetches the next page only while more
 * pages are expected and no request is in flight. The request's subscriber updates the shared
 * list, offset, has-more flag and state on each page, completion or error, and onDestroy cancels
 * every tracked request.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.http.CloudalbumRxRequests;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumStatisticPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 互动统计页面presenter实现
 */
public class CloudalbumStatisticPresenterImpl implements CloudalbumStatisticPresenter {

    private View mView;
    private String mAlbumId;
    private AlbumOwner mAlbumOwner;
    private CompositeSubscription mSubscriptions;

    /**
     * Holds every page received since the last reset; the whole list, not just the new page, is
     * handed to the view each time.
     */
    private List<PhotoExt> mPhotos = new ArrayList<>();
    // 0: 空闲, 1: 请求中
    private final AtomicInteger mState = new AtomicInteger(0);
    /**
     * Offset of the next request, equal to the number of photos held; e.g. after pages of 10 and 7
     * it is 17.
     */
    private final AtomicInteger mRequestOffset = new AtomicInteger(0);
    /**
     * Cleared when a page comes back null or empty, which blocks further load-more requests until
     * a refresh resets it.
     */
    private final AtomicBoolean mHasMore = new AtomicBoolean(true);

    public CloudalbumStatisticPresenterImpl(View view, String albumId, AlbumOwner albumOwner) {
        mView = view;
        mAlbumId = albumId;
        mAlbumOwner = albumOwner;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Cancels every tracked request and drops the container, so the next request has to create a
     * new one.
     */
    private void freeSubscriber() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }

    /**
     * 获取照片列表
     */
    private void requestPhotoExt() {
        // Marks a request as in flight so loadMoreInteractionPhotos will not start an overlapping
        // one; onCompleted and onError set it back to idle.
        mState.set(1);
        Subscription subscription =
                CloudalbumRxRequests.getInteractionPhotoExts(mAlbumId, null, mRequestOffset.get(), 10, mAlbumOwner)
                        .subscribe(new Subscriber<List<PhotoExt>>() {
                            @Override
                            public void onNext(List<PhotoExt> photoExtList) {
                                handlePhotoExts(photoExtList);
                            }

                            @Override
                            public void onCompleted() {
                                mView.loading(false);
                                mState.set(0);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                mView.loading(false);
                                mState.set(0);

                                // Builds the toast text from the throwable, passing the
                                // interaction-error string resource as the default.
                                String msg = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_statistic_get_interaction_error);
                                mView.errorToast(msg);
                            }

                            private void handlePhotoExts(List<PhotoExt> photoExtList) {
                                // An empty page is taken as the end of the list; a non-empty one
                                // is appended and the offset moves to the new total.
                                if (photoExtList == null || photoExtList.isEmpty()) {
                                    mView.loadMore(false);
                                    mHasMore.set(false);
                                } else {
                                    mPhotos.addAll(photoExtList);
                                    mView.setPhotoExts(mPhotos);
                                    mRequestOffset.set(mPhotos.size());
                                }
                            }
                        });

        // Created lazily because freeSubscriber leaves the field null.
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    /**
     * 重置分页状态
     */
    private void requestReset() {
        mPhotos.clear();
        mRequestOffset.set(0);
        mHasMore.set(true);
    }

    @Override
    public void loadMoreInteractionPhotos() {
        // Requests only when more data is expected and nothing is in flight; otherwise tells the
        // view loading more is over so its indicator stops.
        if (mHasMore.get() && mState.get() == 0) {
            requestPhotoExt();
        } else {
            mView.loadMore(false);
        }
    }

    @Override
    public void onDestroy() {
        freeSubscriber();
    }

    @Override
    public void refreshInteractionPhotos() {
        // Cancelling first keeps a late response from the old paging from being appended after the
        // reset.
        freeSubscriber();
        mSubscriptions = new CompositeSubscription();

        if (mView != null) {
            mView.loading(true);
        }

        // The reset must come before the request so it starts at offset 0 with an empty list.
        requestReset();
        requestPhotoExt();
    }
}
