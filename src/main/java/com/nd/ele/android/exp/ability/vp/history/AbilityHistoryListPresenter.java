/*
 * Loads the current user's sessions with status 1 or 2 for one exam, page by page and newest
 * first, and drives the history View. start and onRefreshing reset to page 0 and fetch.
 * onLoadingMore fetches the next page only while fewer rows are shown than the server total. Each
 * request runs on the io scheduler, its reply is handled on the ui scheduler, and the subscription
 * is kept in a CompositeSubscription that unSubscribe clears. mPageNo both counts the pages
 * received and tells a first load apart from a load-more.
 */
package com.nd.ele.android.exp.ability.vp.history;

import android.net.Uri;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 历史列表 Presenter
 */
class AbilityHistoryListPresenter implements AbilityHistoryListContract.Presenter {
    /**
     * Also sets the offset: page 2 starts at 2 * 20 = 40.
     */
    private static final int PAGE_SIZE = 20;

    private final DataLayer.ExamService mExamService;
    private final CompositeSubscription mSubscriptions;
    private final AbilityHistoryListContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final String mExamId;
    /**
     * Advanced only after a non-empty reply. isLoadingMore reads it being above 0, so it must be
     * reset to 0 before a fresh load.
     */
    private int mPageNo;
    /**
     * Stays 0 until the first non-empty reply. Until then onLoadingMore never fetches, because a
     * row count can't be below 0.
     */
    private int mTotalCount;

    /**
     * @param examService       考试数据请求接口
     * @param historyListView   历史列表视图
     * @param schedulerProvider Rx线程调度器
     * @param examId            当前试卷ID
     */
    AbilityHistoryListPresenter(DataLayer.ExamService examService
            , AbilityHistoryListContract.View historyListView, BaseSchedulerProvider schedulerProvider
            , String examId) {
        mExamService = examService;
        mView = historyListView;
        mSchedulerProvider = schedulerProvider;
        mExamId = examId;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // Unlike onRefreshing, start shows the full-screen loader, since no pull spinner is
        // active.
        mView.setLoadingIndicator(true);
        mPageNo = 0;
        getUserExamSessionList();
    }

    @Override public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * 网络获取答题历史
     */
    private void getUserExamSessionList() {
        // Limits results to this exam, the current user and statuses 1 and 2. The filter and the
        // order are URL-encoded so their spaces, commas and parentheses can be sent in the query.
        final String filter = Uri.encode("exam_id eq " + mExamId + " and user_id eq " + UcManagerUtil.getUserId() + " and status in (1,2)");
        final String order = Uri.encode("submit_time desc");
        // Offset is mPageNo * PAGE_SIZE. For example, after two pages mPageNo is 2, so the request
        // skips 40 rows and takes the next 20.
        Subscription subscription = mExamService.getUserExamSessionList(filter, mPageNo * PAGE_SIZE, PAGE_SIZE, order)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerContainer<UserExamSession>>() {
                           @Override
                           public void call(PagerContainer<UserExamSession> pagerContainer) {
                               mView.setLoadingIndicator(false);
                               // An empty first page shows the empty-history tip; an empty reply
                               // leaves mPageNo as it is, so the next load asks for the same page again.
                               if (isPagerContainerEmpty(pagerContainer)) {
                                   if (isLoadingMore()) {
                                       mView.setLoadingMoreIndicator(false);
                                   } else {
                                       mView.showErrorIndicator(R.string.ele_exp_ability_history_empty);
                                   }
                               } else {
                                   // The total is refreshed on every non-empty reply and passed to
                                   // the view, so row numbers and the load-more limit follow the
                                   // server.
                                   mTotalCount = pagerContainer.getTotal();
                                   mView.setHistoryTotal(mTotalCount);
                                   // Checked before mPageNo++. The first reply sees 0 and replaces
                                   // the list, then mPageNo becomes 1, so later replies append.
                                   if (isLoadingMore()) {
                                       mView.setLoadingMoreIndicator(false);
                                       mView.addHistoryList(pagerContainer.getItems());
                                   } else {
                                       mView.addHistoryListAndClearOld(pagerContainer.getItems());
                                   }
                                   mPageNo++;
                               }
                           }
                       }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure both indicators are closed and the throwable's
                                // message is shown. mPageNo stays as it was, so a retry asks for
                                // the same page.
                                mView.setLoadingIndicator(false);
                                mView.setLoadingMoreIndicator(false);
                                mView.showErrorIndicator(throwable.getMessage());
                            }
                        }
                );
        mSubscriptions.add(subscription);
    }

    @Override
    public void onRefreshing() {
        // The reply clears the old rows, because isLoadingMore is false once mPageNo is 0. No
        // full-screen loader is shown, since the pull spinner is already visible.
        mPageNo = 0;
        getUserExamSessionList();
    }

    @Override
    public void onLoadingMore(int listItemCount) {
        // For example, with 20 rows shown and a total of 45, the next page is fetched. With 45
        // rows shown, the footer is only hidden.
        if (listItemCount < mTotalCount) {
            mView.setLoadingMoreIndicator(true);
            getUserExamSessionList();
        } else {
            mView.setLoadingMoreIndicator(false);
        }
    }

    /**
     * 是否没有数据
     *
     * @param pagerContainer 接口返回实体类
     * @return true 为没有数据
     */
    private boolean isPagerContainerEmpty(PagerContainer<UserExamSession> pagerContainer) {
        // A total of 0 or less counts as empty even when items are present.
        return (pagerContainer == null
                || pagerContainer.getTotal() <= 0
                || pagerContainer.getItems() == null
                || pagerContainer.getItems().isEmpty()
        );
    }

    /**
     * 判断是不是刷新状态，还是加载更多状态
     *
     * @return true 加载更多
     */
    private boolean isLoadingMore() {
        return mPageNo > 0;
    }
}
