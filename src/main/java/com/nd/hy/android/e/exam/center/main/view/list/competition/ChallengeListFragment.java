/*
 * Loads the challenge-type competition list one page at a time from the exam center service and
 * hands each page to the base fragment. setUpAdapter pairs a CHALLENGE CompetitionListIntermediary
 * with the header/footer adapter. loadQuizListByTagIds checks the network, works out the page
 * count from mTotalCount, and uses mIsLoading so only one request runs at a time. On success it
 * advances mPageNo and calls updateExamList; on failure it clears the flag and shows either the
 * footer retry state or the full load-fail view.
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

public class ChallengeListFragment extends BaseCompetitionListFragment {
    public static final String TAG = "ChallengeListFragment";

    @Override
    protected void setUpAdapter() {
        mListIntermediary = new CompetitionListIntermediary(getContext(), ExamTimeZoneType.CHALLENGE);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mListIntermediary);
    }

    @Override
    protected void loadQuizListByTagIds(final boolean isLoadMore) {
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            // The no-network view replaces the list only when nothing is shown yet; if items are
            // already displayed they stay, and only the message appears.
            if (mExamList.isEmpty()) {
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            showMessage(getString(R.string.hyeec_network_exception));
            Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_network_exception));
        } else {
            // Ceiling division by the page size of 20: a total of 45 gives 45 / 20 + 1 = 3 pages,
            // 40 gives 2, and 0 gives 0, which blocks load-more below.
            if (mTotalCount % 20 > 0) {
                mMaxPageNo = mTotalCount / 20 + 1;
            } else {
                mMaxPageNo = mTotalCount / 20;
            }
            if (isLoadMore) {
                // Load-more stops when no page count is known or every page has been fetched, for
                // example mPageNo 3 with mMaxPageNo 3, so no request is made.
                if (mMaxPageNo <= 0 || mPageNo >= mMaxPageNo) {
                    return;
                }
            } else if (!mIsLoading) {
                // A refresh with no request in flight restarts from the first page, and the success
                // callback then moves the counter to 1.
                mPageNo = 0;
            }

            // A call made while a request is running is dropped, whether it is a refresh or a
            // load-more, so two pages can never race to update mPageNo.
            if (!mIsLoading) {
                mIsLoading = true;
                Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading));
                // The page size of 20 passed here must match the divisor used for mMaxPageNo
                // above; results are sorted by end_time in descending order.
                getDataLayer().getExamCenterService()
                        .getExamList("", mTagIdsOfFilterCondition, 4, 3, mPageNo, 20, 0, "end_time", "DESC")
                        .compose(this.<ExamList>transformSchedulers())
                        .subscribe(new Action1<ExamList>() {
                            @Override
                            public void call(ExamList examList) {
                                Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading_success));
                                mIsLoading = false;
                                // mPageNo counts the pages fetched, so the next load-more asks for
                                // the following page; after a refresh from 0, it becomes 1.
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
                                // isLoadMore is captured as final, so the callback knows which
                                // path failed: a failed load-more keeps the existing items and
                                // only changes the footer, while a failed refresh shows the full
                                // load-fail view.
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
