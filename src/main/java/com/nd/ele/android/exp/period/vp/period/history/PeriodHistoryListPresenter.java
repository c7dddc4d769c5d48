/*
 * Loads a periodic exam's session history page by page from the period gateway service and pushes
 * each page to the view. start and onRefreshing reset mPageNo to 0. onLoadingMore asks for the
 * next page only while fewer rows are shown than the server total, and each successful non-empty
 * page advances mPageNo. A page number above zero is what makes a result append to the list
 * instead of replacing it. Requests run on the io scheduler and results arrive on the ui
 * scheduler. All subscriptions are kept together so that unSubscribe can cancel them.
 */
package com.nd.ele.android.exp.period.vp.period.history;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class PeriodHistoryListPresenter implements PeriodHistoryListContract.Presenter {

    private final String mPeriodicExamId;
    private final PeriodHistoryListContract.View mView;
    private final DataLayer mDataLayer;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final CompositeSubscription mSubscriptions;
    /**
     * The server-side total from the latest non-empty page; onLoadingMore compares the shown row
     * count against it.
     */
    private int mTotalCount;
    private static final int PAGE_SIZE = 20;
    /**
     * Index of the next page to request, sent along with PAGE_SIZE. It is incremented only after a
     * non-empty page arrives, so an empty or failed response leads to the same page being
     * requested again.
     */
    private int mPageNo;

    PeriodHistoryListPresenter(DataLayer dataLayer,
                               PeriodHistoryListContract.View view,
                               BaseSchedulerProvider schedulerProvider,
                               String periodicExamId) {
        this.mDataLayer = dataLayer;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mPeriodicExamId = periodicExamId;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        mPageNo = 0;
        getUserExamSessionList();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    private void getUserExamSessionList() {
        Subscription subscription = mDataLayer.getPeriodGatewayService()
                .getPeriodicExamSessionList(mPeriodicExamId, mPageNo, PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerContainer<UserExamSession>>() {
                    @Override
                    public void call(PagerContainer<UserExamSession> pagerContainer) {
                        mView.setLoadingIndicator(false);
                        // An empty page goes to showErrorIndicator, whether it is the first page
                        // or a later one. The view shows it as a tip or as a message, depending on
                        // whether rows already exist.
                        if (isPagerContainerEmpty(pagerContainer)) {
                            mView.showErrorIndicator(R.string.ele_exp_ped_history_empty);
                        } else {
                            mTotalCount = pagerContainer.getTotal();
                            if (isLoadingMore()) {
                                mView.setLoadingMoreIndicator(false);
                                mView.addHistoryList(pagerContainer.getItems());
                            } else {
                                mView.addHistoryListAndClearOld(pagerContainer.getItems());
                            }
                            mPageNo++;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setLoadingIndicator(false);
                        mView.setLoadingMoreIndicator(false);
                        // A failure clears both indicators because it may end a first load, a
                        // refresh or a load-more.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void onRefreshing() {
        mPageNo = 0;
        getUserExamSessionList();
    }

    @Override
    public void onLoadingMore(int listItemCount) {
        // For example, with a total of 45 and pages of 20, requests stop once 45 rows are shown.
        // At or above the total, only the load-more indicator is cleared.
        if (listItemCount < mTotalCount) {
            mView.setLoadingMoreIndicator(true);
            getUserExamSessionList();
        } else {
            mView.setLoadingMoreIndicator(false);
        }
    }

    private boolean isPagerContainerEmpty(PagerContainer<UserExamSession> pagerContainer) {
        return pagerContainer == null || pagerContainer.getTotal() <= 0
                || pagerContainer.getItems() == null || pagerContainer.getItems().isEmpty();
    }

    /**
     * 是否加载更多数据
     *
     * @return true:是
     */
    private boolean isLoadingMore() {
        return mPageNo > 0;
    }
}
