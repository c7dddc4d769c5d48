/*
 * Drives a keyword search over the current user's ability exams and keeps the local keyword
 * history. handleSearch stores the keyword, saves it to history and requests the first page from
 * offset 0. loadMoreEvaluations then requests further pages from the count already shown until the
 * stored total is reached. Responses arrive on the UI scheduler and are pushed to the view.
 * loadSearchHistory fills an in-memory list that filterSearchHistory narrows to at most ten
 * substring matches. The page request, history load and history clear subscriptions are collected
 * in one CompositeSubscription so unSubscribe can cancel them.
 */
package com.nd.ele.android.exp.ability.vp.search;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.store.SearchStore;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.ability.PagerResultUserAbilityExam;
import com.nd.ele.android.exp.data.model.ability.SearchKeywordHistory;
import com.nd.ele.android.exp.data.model.ability.UserAbilityExam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AbilitySearchPresenter implements AbilitySearchContract.Presenter {

    public static final String TAG = AbilitySearchPresenter.class.getSimpleName();

    /**
     * Number of items asked for in each page request.
     */
    private static final int PAGE_SIZE = 20;

    private final AbilitySearchContract.View mView;
    private final CompositeSubscription mSubscriptions;
    private final DataLayer.AbilityService mAbilityService;
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * In-memory keyword history that the filter reads; null until loaded or until a first keyword
     * is cached. addCache puts new keywords at the front.
     */
    private List<String> mHistory;
    /**
     * Keyword of the latest search, reused by loadMoreEvaluations for the following pages.
     */
    private String mKeyword;
    /**
     * Total from the last response; loadMoreEvaluations compares it with the count of shown results
     * to decide whether another request is made.
     */
    private int mTotalCount;

    public AbilitySearchPresenter(DataLayer.AbilityService abilityService, AbilitySearchContract.View view, BaseSchedulerProvider schedulerProvider) {
        mAbilityService = abilityService;
        mSchedulerProvider = schedulerProvider;

        mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        loadSearchHistory();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() cancels the current subscriptions but leaves the composite usable, so later
            // loads can still be added to it.
            mSubscriptions.clear();
        }
    }

    @Override
    public void loadMoreEvaluations(int page) {
        // The argument is the count of shown results; it is compared with the total item count
        // and sent as the offset of the next page.
        if (mTotalCount > page) {
            // Example: with a total of 45 and 40 results shown, 45 > 40, so the page starting at
            // offset 40 is requested. With all 45 shown, only the indicator is turned off.
            mView.setLoadingMoreIndicator(true);
            getAndHandleUserAbilityExamList(page, mKeyword);
        } else {
            mView.setLoadingMoreIndicator(false);
        }
    }

    @Override
    public void handleSearch(String keyword) {
        // A null or empty keyword is ignored: nothing is cancelled, saved or requested.
        if (!TextUtils.isEmpty(keyword)) {
            if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
                // Cancels any pending page or history request so that a late response for the
                // previous keyword cannot overwrite the new results.
                mSubscriptions.clear();
            }
            mKeyword = keyword;
            // Saved before the request is made. The in-memory history is updated only when the
            // store reports success.
            saveSearchKeyWord(keyword);
            mView.hideSoftInput();
            mView.hideKeywordHistoryList();
            mView.setLoadingIndicator(true);
            // Offset 0 makes the response replace the shown list instead of appending to it.
            getAndHandleUserAbilityExamList(0, keyword);
        }
    }

    /**
     * A duplicate keyword keeps its existing position rather than moving to the front. For
     * example, with ["b", "a"], adding "a" leaves the list unchanged and adding "c" gives ["c",
     * "b", "a"].
     */
    private void addCache(String keyword) {
        if (mHistory == null) {
            mHistory = new ArrayList<>();
        }
        if(!mHistory.contains(keyword)) {
            mHistory.add(0, keyword);
        }
    }

    @Override
    public void loadSearchHistory() {
        Subscription subscription = SearchStore.querySearchKeyWord()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .map(new Func1<List<SearchKeywordHistory>, List<String>>() {
                    @Override
                    public List<String> call(List<SearchKeywordHistory> keywordHistories) {
                        // A null store result stays null, which filterSearchHistory treats as no
                        // history and answers by hiding the list.
                        List<String> list = null;
                        if(keywordHistories != null) {
                            list = new ArrayList<>(keywordHistories.size());
                            for (SearchKeywordHistory history : keywordHistories) {
                                list.add(history.getKeyword());
                            }
                        }
                        return list;
                    }
                })
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> keywordHistories) {
                        mHistory = keywordHistories;
                        // An empty filter shows the stored keywords, capped at the first ten.
                        filterSearchHistory("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.e(TAG, throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void clearSearchHistory() {
        Subscription subscription = SearchStore.cleanSearchHistory()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Only a true result changes state. A false result leaves the history and
                        // the view as they were.
                        if (aBoolean) {
                            // mHistory may still be null if the history was not loaded yet.
                            if (mHistory != null) {
                                mHistory.clear();
                            }
                            // The view is given no list and the history panel is hidden.
                            mView.setKeywordHistoryList(null);
                            mView.hideKeywordHistoryList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.e(TAG, throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void filterSearchHistory(String keyword) {
        // Null or empty history hides the panel whatever the keyword is.
        if (mHistory != null && !mHistory.isEmpty()) {
            List<String> results = new ArrayList<>();
            if (TextUtils.isEmpty(keyword)) { // 如果keyword为空, 则获取最近10次记录
                // results is the presenter's own list here, so the view may receive mHistory
                // itself or a subList view backed by it.
                results = mHistory;
            } else {
                for (String history : mHistory) {
                    // Case-sensitive substring match: "math" matches "mathematics" but not "Math".
                    if (history.indexOf(keyword) >= 0) {
                        results.add(history);
                    }
                }
            }

            // 取最多10条记录
            if (results.size() > 10) {
                // Example: 15 matches give the first 10, in history order.
                mView.setKeywordHistoryList(results.subList(0, 10));
            } else {
                mView.setKeywordHistoryList(results);
            }
        } else {
            mView.hideKeywordHistoryList();
        }
    }

    private void saveSearchKeyWord(final String keyword) {
        // addCache runs on the UI scheduler, after the store reports that the keyword was saved.
        SearchStore.saveSearchKey(keyword)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            addCache(keyword);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.e(TAG, throwable.getMessage());
                    }
                });
    }

    private void getAndHandleUserAbilityExamList(final int page, String keyword) {
        // page is sent as the offset of the request and PAGE_SIZE as its size, for the logged-in
        // user's id.
        Subscription subscription = mAbilityService.getUserAbilityExams(UcManagerUtil.getUserIdLong(), keyword, page, PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerResultUserAbilityExam>() {
                    @Override
                    public void call(PagerResultUserAbilityExam pagerResultUserAbilityExam) {
                        // The main indicator is turned off even for a null response. A null
                        // response leaves the list and mTotalCount unchanged.
                        mView.setLoadingIndicator(false);
                        if (pagerResultUserAbilityExam != null) {
                            mTotalCount = pagerResultUserAbilityExam.getTotal();
                            List<UserAbilityExam> userAbilityExams = pagerResultUserAbilityExam.getUserAbilityExams();
                            // A zero total clears the list and shows the no-result message, for
                            // later pages as well as the first.
                            if (mTotalCount <= 0) {
                                mView.reloadEvaluationList(null);
                                mView.showErrorIndicator(R.string.ele_exp_ability_no_search_result);
                            } else if (page > 0) {
                                mView.setLoadingMoreIndicator(false);
                                mView.addEvaluationList(userAbilityExams);
                            } else {
                                mView.reloadEvaluationList(userAbilityExams);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure both loading indicators are turned off.
                        mView.setLoadingIndicator(false);
                        mView.setLoadingMoreIndicator(false);
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }
}
