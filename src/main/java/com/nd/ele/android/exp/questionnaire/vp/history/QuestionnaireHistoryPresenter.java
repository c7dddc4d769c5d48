/*
 * Loads the current user's submitted sessions for one exam, newest submit time first, one page of
 * 20 at a time, and pushes them into the history view. start and onRefreshing reset the page
 * counter to 0 and fetch. onLoadingMore fetches the next page only while the view holds fewer
 * items than the server total. Each non-empty page records the total and advances mPageNo, and
 * mPageNo decides whether a page replaces or extends the list. Requests run on the io scheduler,
 * results arrive on the ui scheduler, and unSubscribe cancels any request still pending.
 */
package com.nd.ele.android.exp.questionnaire.vp.history;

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

public class QuestionnaireHistoryPresenter implements QuestionnaireHistoryContract.Presenter {

    /**
     * 问卷调查历史记录分页加载时每页记录数
     */
    private static final int PAGE_SIZE = 20;

    private final QuestionnaireHistoryContract.View mView;
    private final String mExamId;
    private final DataLayer.ExamService mExamService;
    private final CompositeSubscription mSubscriptions;
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * Server total from the latest non-empty page; it stays 0 until one arrives, so onLoadingMore
     * does nothing before then.
     */
    private int mTotalCount;
    /**
     * Zero-based index of the next page to request, advanced only after a non-empty page.
     */
    private int mPageNo;

    QuestionnaireHistoryPresenter(DataLayer.ExamService examService,
                                  QuestionnaireHistoryContract.View view,
                                  BaseSchedulerProvider schedulerProvider,
                                  String examId) {
        mExamService = examService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mExamId = examId;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        mPageNo = 0;
        getUserExamSessionList();
    }

    private void getUserExamSessionList() {
        // Uri.encode percent-encodes the spaces and parentheses so both expressions can travel as
        // query values.
        String filter = Uri.encode("exam_id eq " + mExamId
                + " and user_id eq " + UcManagerUtil.getUserId()
                + " and status in (1,2)");
        String order = Uri.encode("submit_time desc");
        // The offset is pages loaded times 20: with mPageNo 2 the call asks for items 40 to 59.
        Subscription subscription = mExamService.getUserExamSessionList(filter, mPageNo * PAGE_SIZE, PAGE_SIZE, order)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerContainer<UserExamSession>>() {
                    @Override
                    public void call(PagerContainer<UserExamSession> pagerContainer) {
                        mView.setLoadingIndicator(false);
                        // An empty result shows the empty-history message and leaves mPageNo and
                        // mTotalCount unchanged.
                        if (isPagerContainerEmpty(pagerContainer)) {
                            mView.showErrorIndicator(R.string.ele_exp_questionnaire_history_empty);
                        } else {
                            mTotalCount = pagerContainer.getTotal();
                            // Checked before the increment below, so page 0 replaces the list and
                            // later pages are appended.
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
                        // Both indicators are cleared because the failed call may have been a
                        // first load or a load more.
                        mView.setLoadingIndicator(false);
                        mView.setLoadingMoreIndicator(false);
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void onRefreshing() {
        mPageNo = 0;
        getUserExamSessionList();
    }

    @Override
    public void onLoadingMore(int listItemCount) {
        // With 20 items shown and a total of 45 the next page is fetched; at 45 of 45 only the
        // footer indicator is hidden.
        if (listItemCount < mTotalCount) {
            mView.setLoadingMoreIndicator(true);
            getUserExamSessionList();
        } else {
            mView.setLoadingMoreIndicator(false);
        }
    }

    /**
     * A null container, a non-positive total, or null or empty items all count as empty.
     */
    private boolean isPagerContainerEmpty(PagerContainer<UserExamSession> pagerContainer) {
        return pagerContainer == null
                || pagerContainer.getTotal() <= 0
                || pagerContainer.getItems() == null
                || pagerContainer.getItems().isEmpty();
    }

    private boolean isLoadingMore() {
        return mPageNo > 0;
    }
}
