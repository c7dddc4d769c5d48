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

/**
 * Competition list for the APPOINT time zone. setUpAdapter wires the intermediary into the
 * header/footer adapter, and loadQuizListByTagIds does paged loading. The loader checks the
 * network, works out the last page from mTotalCount, and decides whether a fetch is due. It then
 * requests one page of tag-filtered exams ordered by begin_time ascending. On success it advances
 * the page and hands the result to the base class's updateExamList. On failure it shows the error
 * in the footer or in the state view. mIsLoading blocks overlapping requests and is cleared in
 * both callbacks.
 */
public class AppointListFragment extends BaseCompetitionListFragment {

    public final static String TAG = "AppointListFragment";

    @Override
    protected void setUpAdapter() {
        // The intermediary is built first because the adapter wraps it.
        mListIntermediary = new CompetitionListIntermediary(getContext(), ExamTimeZoneType.APPOINT);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mListIntermediary);
    }

    @Override
    protected void loadQuizListByTagIds(final boolean isLoadMore) {

        // Offline, the full-screen network error appears only when nothing is loaded, so rows
        // already shown stay visible.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            if (mExamList.isEmpty()) {
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            showMessage(getString(R.string.hyeec_network_exception));
            Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_network_exception));
            return;
        }
        // Ceiling division: 45 items give 3 pages, 40 give 2, and 0 gives 0.
        if (mTotalCount % PAGE_SIZE > 0) {
            mMaxPageNo = mTotalCount / PAGE_SIZE + 1;
        } else {
            mMaxPageNo = (mTotalCount / PAGE_SIZE);
        }
        if (isLoadMore) {
            // mPageNo counts the pages already loaded. After two loads with 3 pages it is 2, so a
            // third fetch runs; at 3 it stops. With no total known yet, load-more does nothing.
            if (mMaxPageNo > 0 && mPageNo < mMaxPageNo) {
                // continue
            } else {
                return;
            }
        } else {
            // A pull-to-refresh during a running request only stops the spinner.
            if (mIsLoading) {
                mSrlContainer.setRefreshing(false);
                return;
            }
            // A refresh restarts from page 0, so updateExamList replaces the list instead of
            // appending.
            mPageNo = 0;
        }
        // Guards load-more calls that arrive while a request is still running.
        if (!mIsLoading) {
            mIsLoading = true;
            Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading));

            // Requests page mPageNo of PAGE_SIZE items matching the current tag filter, ordered by
            // begin_time ascending; the result arrives as Object and is cast back to ExamList.
            getDataLayer().getExamCenterService().getExamList("", mTagIdsOfFilterCondition, 1, 3, mPageNo,
                    PAGE_SIZE, 0, "begin_time", "ASC")
                    .compose(this.<ExamList>transformSchedulers())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            Logger.write(Log.INFO, "E-EXAM-CENTER", getString(R.string
                                    .hyeec_listview_loading_success));
                            mIsLoading = false;
                            // The page advances only on success, so a failed page is requested
                            // again on retry.
                            mPageNo++;
                            if (mSrlContainer.isRefreshing()) {
                                mSrlContainer.setRefreshing(false);
                            }
                            updateExamList((ExamList) o, isLoadMore);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.write(Log.ERROR, "E-EXAM-CENTER", getString(R.string.hyeec_listview_loading_failed)
                                    + throwable.getMessage());
                            // Cleared first so that a retry, from the footer or a refresh, can
                            // start a new request.
                            mIsLoading = false;
                            if (isLoadMore) {
                                // Moves the footer to LOAD_FAIL only from LOADING.
                                if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                }
                            } else {
                                // A failed refresh has nothing to fall back on, so the full-screen
                                // failure state is shown.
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
