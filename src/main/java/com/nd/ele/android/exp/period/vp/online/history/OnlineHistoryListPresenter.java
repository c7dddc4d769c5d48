/*
 * Loads the learner's session history for one periodic exam in pages and feeds it to the view for
 * the first load, pull-to-refresh and load-more. Each request asks the gateway for page mPageNo of
 * PAGE_SIZE items on the io scheduler and handles the result on the ui scheduler. One success
 * callback decides whether to replace or append, based on mPageNo. mPageNo and mTotalCount are
 * shared state: start and onRefreshing reset the page to 0, each non-empty response advances it,
 * and onLoadingMore compares the shown count with the last reported total. Requests are collected
 * in mSubscriptions so unSubscribe can cancel any still in flight.
 */
package com.nd.ele.android.exp.period.vp.online.history;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.exception.ExpEmptyPageException;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class OnlineHistoryListPresenter implements OnlineHistoryListContract.Presenter {

    /**
     * Items asked for per request, and so the size of one step of mPageNo.
     */
    private static final int PAGE_SIZE = 20;

    private final OnlineHistoryListContract.View mView;
    private final DataLayer.OnlineExamGatewayService mOnlineExamGatewayService;
    private final String mPeriodicExamId;
    /**
     * Zero-based index of the next page to fetch; 0 makes the next response replace the list,
     * anything higher makes it append.
     */
    private int mPageNo;
    private final CompositeSubscription mSubscriptions;
    /**
     * Total reported by the last non-empty response; it stays 0 until one arrives, so an earlier
     * onLoadingMore only hides the footer.
     */
    private int mTotalCount;
    private final BaseSchedulerProvider mSchedulerProvider;

    OnlineHistoryListPresenter(DataLayer.OnlineExamGatewayService onlineExamGatewayService,
                               OnlineHistoryListContract.View view,
                               BaseSchedulerProvider schedulerProvider,
                               String periodicExamId) {
        mOnlineExamGatewayService = onlineExamGatewayService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mPeriodicExamId = periodicExamId;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        // Resetting the page makes the callback treat the response as a fresh list rather than a
        // further page.
        mPageNo = 0;
        getUserExamSessionList();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() cancels pending requests but leaves the composite usable, so start or
            // refresh can subscribe again afterwards.
            mSubscriptions.clear();
        }
    }

    private void getUserExamSessionList() {
        Subscription subscription = mOnlineExamGatewayService.getPeriodicExamSessionList(mPeriodicExamId, mPageNo, PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerContainer<UserExamSession>>() {
                               {
                                   if (Boolean.FALSE) {
                                       System.out.println(Hack.class);
                                   }
                               }

                               @Override
                               public void call(PagerContainer<UserExamSession> pagerContainer) {
                                   mView.setLoadingIndicator(false);
                                   // Null container, a total of 0 or less, or missing or empty
                                   // items all count as empty; the page is not advanced, so a
                                   // retry asks for the same page.
                                   if (isPagerContainerEmpty(pagerContainer)) {
                                       mView.showErrorIndicator(new ExpEmptyPageException(AppContextUtil.getString(R.string.ele_exp_ped_history_empty)));
                                   } else {
                                       mTotalCount = pagerContainer.getTotal();
                                       // Read before mPageNo++, so this reflects the page just
                                       // fetched. After a refresh, page 0 replaces the list and
                                       // the page becomes 1; the next load-more fetches page 1,
                                       // appends it and moves on to 2.
                                       if (isLoadingMore()) {
                                           mView.setLoadingMoreIndicator(false);
                                           mView.addHistoryList(pagerContainer.getItems());
                                       } else {
                                           mView.addHistoryListAndClearOld(pagerContainer.getItems());
                                       }
                                       // Advancing only on success means a failed load-more
                                       // retries the same page next time.
                                       mPageNo++;
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                // The error path also clears the loading state, so the footer and
                                // pull-to-refresh are back to normal after a failure.
                                mView.setLoadingIndicator(false);
                                mView.setLoadingMoreIndicator(false);
                                mView.showErrorIndicator(throwable);
                            }
                        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onRefreshing() {
        // Unlike start, refresh does not turn on the main loading indicator, but the success and
        // error paths still turn it off.
        mPageNo = 0;
        getUserExamSessionList();
    }

    @Override
    public void onLoadingMore(int listItemCount) {
        // With a total of 45 and 40 rows shown, page 2 (rows 40 to 59) is requested; with 45
        // shown, the footer is just hidden.
        if (listItemCount < mTotalCount) {
            mView.setLoadingMoreIndicator(true);
            getUserExamSessionList();
        } else {
            mView.setLoadingMoreIndicator(false);
        }
    }

    private boolean isPagerContainerEmpty(PagerContainer<UserExamSession> pagerContainer) {
        // The null checks come before the calls that depend on them, so a null container or item
        // list never reaches getItems().isEmpty().
        return pagerContainer == null || pagerContainer.getTotal() <= 0 || pagerContainer.getItems() == null || pagerContainer.getItems().isEmpty();
    }

    private boolean isLoadingMore() {
        // True once at least one page has loaded since the last reset.
        return mPageNo > 0;
    }

}
