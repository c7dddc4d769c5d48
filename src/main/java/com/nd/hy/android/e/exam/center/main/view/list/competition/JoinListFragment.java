/*
 * Loads the joinable competition list page by page, with the same request, paging and error flow
 * as the challenge list. It differs in three ways: it uses a JOIN CompetitionListIntermediary, it
 * passes a different first numeric filter argument, and it sorts by begin_time in descending
 * order. Success advances mPageNo and passes the page to updateExamList; failure clears mIsLoading
 * and shows a footer retry or the full load-fail view.
 */
package com.nd.hy.android.e.exam.center.main.view.list.competition;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import rx.functions.Action1;

public class JoinListFragment extends BaseCompetitionListFragment {
    public static final String TAG = "JoinListFragment";

    @Override
    protected void setUpAdapter() {
        mListIntermediary = new CompetitionListIntermediary(getContext(), ExamTimeZoneType.JOIN);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mListIntermediary);
    }

    @Override
    protected void loadQuizListByTagIds(final boolean isLoadMore) {
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            // The full no-network view appears only when the list is empty; otherwise the shown
            // items stay and only the message appears.
            if (mExamList.isEmpty()) {
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            showMessage(getString(R.string.hyeec_network_exception));
            Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_network_exception));
        } else {
            // Rounds up to whole pages of 20: for example, 21 items give 2 pages and 20 items give
            // 1.
            if (mTotalCount % 20 > 0) {
                mMaxPageNo = mTotalCount / 20 + 1;
            } else {
                mMaxPageNo = mTotalCount / 20;
            }
            if (isLoadMore) {
                // Nothing is requested once the fetched page count reaches mMaxPageNo, or when the
                // total is still 0.
                if (mMaxPageNo <= 0 || mPageNo >= mMaxPageNo) {
                    return;
                }
            } else if (!mIsLoading) {
                // If a request is already running, a refresh leaves mPageNo unchanged, and the
                // check below drops it.
                mPageNo = 0;
            }

            // mIsLoading is cleared in both callbacks, so a later call can start a new request
            // after either outcome.
            if (!mIsLoading) {
                mIsLoading = true;
                Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading));
                // The page size of 20 here must stay equal to the divisor used for mMaxPageNo.
                getDataLayer().getExamCenterService()
                        .getExamList("", mTagIdsOfFilterCondition, 2, 3, mPageNo, 20, 0, "begin_time", "DESC")
                        .compose(this.<ExamList>transformSchedulers())
                        .subscribe(new Action1<ExamList>() {
                            @Override
                            public void call(ExamList examList) {
                                Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading_success));
                                mIsLoading = false;
                                // The counter advances only on success, so a failed load-more
                                // retries the same page.
                                mPageNo += 1;
                                if (mSrlContainer.isRefreshing()) {
                                    mSrlContainer.setRefreshing(false);
                                }
                                updateExamList(examList, isLoadMore);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.write(Log.ERROR, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading_failed) + throwable.getMessage());
                                mIsLoading = false;
                                // A failed load-more changes only the footer and keeps the loaded
                                // rows; a failed refresh replaces them with the load-fail view.
                                if (isLoadMore) {
                                    // no loading in progress: switch the footer to the retry state
                                    if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                        mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                    }
                                } else {
                                    mCommonStateView.showLoadFail();
                                }
                                if (mSrlContainer.isRefreshing()) {
                                    mSrlContainer.setRefreshing(false);
                                }
                                showMessage(throwable.getMessage());
                            }
                        });
            }

        }
    }
}
