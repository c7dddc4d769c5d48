/*
 * Loads the user's collection list page by page for the view, fetching on the IO scheduler and
 * delivering results on the UI scheduler. start and onRefreshing reset the page counter to 0 and
 * reload, and onLoadingMore fetches the next page while fewer items are shown than the reported
 * total. Each non-empty response advances mPageNo. That counter then decides whether a page
 * replaces the shown list or is appended to it. The CompositeSubscription collects every request
 * so unSubscribe can cancel them together.
 */
package com.nd.ele.collection.view.my;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.collection.data.CollectionInfo;
import com.nd.ele.collection.data.CollectionList;
import com.nd.ele.collection.service.protocol.DataLayer;
import com.nd.ele.android.schedulers.BaseSchedulerProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MyCollectionListPresenter implements MyCollectionListContract.Presenter {
    /**
     * Items requested per page; with a total of 45, pages 0, 1 and 2 return 20, 20 and 5 items.
     */
    private static final int PAGE_SIZE = 20;
    private final MyCollectionListContract.View mView;
    private final DataLayer.CollectionService mCollectionService;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final CompositeSubscription mSubscriptions;
    /**
     * Zero-based page to request next; it only grows after a non-empty response, so it equals the
     * number of pages already shown.
     */
    private int mPageNo;
    /**
     * Total reported by the last non-empty response; onLoadingMore compares the shown item count
     * against it.
     */
    private int mTotalCount;

    public MyCollectionListPresenter(DataLayer.CollectionService collectionService, MyCollectionListContract.View view, BaseSchedulerProvider schedulerProvider) {
        this.mCollectionService = collectionService;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mSubscriptions = new CompositeSubscription();
        // Never runs; only keeps a reference to Hack in this class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        mPageNo = 0;
        getMyCollectionList();
    }

    @Override
    public void unSubscribe() {
        // Clearing unsubscribes the pending requests so their callbacks no longer reach the view,
        // and the composite stays usable for later loads.
        if (null != mSubscriptions) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void onRefreshing() {
        mPageNo = 0;
        getMyCollectionList();
    }

    @Override
    public void onLoadingMore(int listItemCount) {
        // With a total of 45, a list of 40 items requests the next page, while a list of 45 only
        // hides the loading-more indicator.
        if (listItemCount < mTotalCount) {
            mView.setLoadingMoreIndicator(true);
            getMyCollectionList();
        } else {
            mView.setLoadingMoreIndicator(false);
        }
    }

    private void getMyCollectionList() {
        // The service gets a null first argument plus the current page and size; the callbacks run
        // on the UI scheduler so they may update the view.
        Subscription subscription = mCollectionService.getMyCollectionList(null, mPageNo, PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<CollectionList>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(CollectionList collectionList) {
                        mView.setLoadingIndicator(false);

                        // A null response or a total of zero or less shows the empty view and
                        // leaves mPageNo and mTotalCount unchanged.
                        if (isCollectionListEmpty(collectionList)) {
                            mView.showEmptyView(R.string.ele_my_collect_my_collect_list_empty);
                        } else {
                            List<CollectionInfo> newList = collectionList.getItems();

                            // A null item list is treated as an empty page so the view still
                            // receives a list.
                            if (newList == null) {
                                newList = new ArrayList<CollectionInfo>();
                            }

                            mTotalCount = collectionList.getTotal();

                            // A counter above 0 means earlier pages are on screen, so this page is
                            // appended; on page 0, after start or refresh, it replaces the old
                            // list.
                            if (isLoadingMore()) {
                                mView.setLoadingMoreIndicator(false);
                                mView.addCollectionList(newList);
                            } else {
                                mView.addCollectionListAndClearOld(newList);
                            }

                            // Advancing only here means an empty or failed request asks for the
                            // same page next time.
                            mPageNo++;
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Only the main loading indicator is cleared, and the throwable's own
                        // message is shown.
                        mView.setLoadingIndicator(false);
                        mView.showErrorIndicator(throwable.getMessage());
                    }

                });
        // Tracked so unSubscribe can cancel this request.
        mSubscriptions.add(subscription);
    }

    private boolean isCollectionListEmpty(CollectionList collectionList) {
        return collectionList == null || collectionList.getTotal() <= 0;
    }

    private boolean isLoadingMore() {
        return mPageNo > 0;
    }
}
