/*
 * Shows a user's past attempts at one exam as a paged, pull-to-refresh list. Each full load starts
 * by fetching the exam detail for the configured exam id. Only when that detail arrives is page 0
 * of the attempts requested, and each result page builds or extends the list through
 * HistoryResultListIntermediary. Later pages are requested by the load-more footer using mPage.
 * Failures show a tappable error tip that restarts from the detail fetch, and bus events can
 * trigger a refresh or close the screen.
 */
package com.nd.hy.android.ele.exam.view.history;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.common.config.HistoryConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

import rx.functions.Action1;

public class HistoryResultListFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<UserExam> {

    /**
     * Rows requested per call. updateList decides whether more pages remain by comparing the
     * running row count against the server's total, not against this size.
     */
    private static final int PAGE_SIZE = 20;
    private RelativeLayout mRlLoading;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvHistoryList;
    private HistoryResultListIntermediary mHistoryIntermediary;
    private ExamSimpleHeader mHeader;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    /**
     * Filled from the fragment arguments under the same key that newInstance writes. Every request
     * and the item click read the exam id and options from it.
     */
    @Restore("HISTORY_RESULT_CONFIG")
    private HistoryConfig mHistoryConfig;
    /**
     * Index of the next page to load. It becomes page + 1 only when a page succeeds and more rows
     * remain, so a failed load-more asks for the same page again.
     */
    private int mPage;
    /**
     * Set by each successful detail fetch. The intermediary built after it uses its passing score,
     * and the item click uses its type and subtype.
     */
    private ExamDetail mExamDetail;
    private RelativeLayout mRlTip;
    private TextView mTvTipContent;

    public HistoryResultListFragment() {
    }

    public static HistoryResultListFragment newInstance(HistoryConfig config) {
        return FragmentBuilder.create(new HistoryResultListFragment())
                .putSerializable("HISTORY_RESULT_CONFIG", config)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_history_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();

        getExamDetail();
    }

    private void initView() {
        mHeader = findView(R.id.sh_header);
        mSrlContainer = findView(R.id.srl_history_list);
        mRvHistoryList = findView(R.id.rv_history_list);
        mRlLoading = findView(R.id.rl_loading);
        mRlTip = findView(R.id.rl_tip);
        mTvTipContent = findView(R.id.tv_tip);
        mHeader.bindBackAction(getActivity());
        mHeader.setCenterText(R.string.hyee_history_title);
        mRlTip.setOnClickListener(this);
        mSrlContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });
    }

    /**
     * Step one of a full load. The result arrives as Object, and anything other than a non-null
     * ExamDetail shows the generic error tip instead of loading the list. On success, page 0 is
     * requested, which rebuilds the list from scratch.
     */
    protected void getExamDetail() {
        getDataLayer().getProblemService().getExamDetail(mHistoryConfig.getExamId())
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (null != o && o instanceof ExamDetail) {
                            mExamDetail = (ExamDetail) o;
                            getHistoryResultList(0);
                        } else {
                            showErrorTip(AppContextUtil.getString(R.string.hyee_get_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    /**
     * Hides both the list and the loading view so only the tip is visible. It also re-enables the
     * swipe container that a pending list request disabled.
     */
    private void showErrorTip(String strTip) {
        mSrlContainer.setRefreshing(false);
        mSrlContainer.setEnabled(true);
        mSrlContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(strTip);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    /**
     * Swipe-refresh is disabled while a request runs and re-enabled by either callback, so a pull
     * cannot start an overlapping load. A result that is null or not a HistoryPageResult is
     * dropped after the spinner stops, leaving the screen as it was.
     */
    private void getHistoryResultList(final int page) {

        mSrlContainer.setEnabled(false);

        getDataLayer().getExamService().getHistoryResultList(mHistoryConfig.getExamId(), UcManager.getUserId(), page, PAGE_SIZE)
                .compose(this.<Object>transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        mSrlContainer.setRefreshing(false);
                        mSrlContainer.setEnabled(true);
                        if (null != object && object instanceof HistoryPageResult) {
                            HistoryPageResult historyPageResult = (HistoryPageResult) object;
                            updateList(page, historyPageResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSrlContainer.setRefreshing(false);
                        mSrlContainer.setEnabled(true);
                        // A failed first page replaces the list with the error tip. A failed later
                        // page only changes the footer, from LOADING to LOAD_FAIL, and keeps the
                        // rows already shown.
                        if (page == 0) {
                            showErrorTip(throwable.getMessage());
                        } else if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                        }
                    }
                });

    }

    /**
     * Page 0, or a first result that arrives with no intermediary yet, builds a fresh
     * intermediary, adapter and load-more helper, so a refresh drops every earlier row. Example
     * with a total count of 45: after page 0 there are 20 rows, the footer goes idle and mPage
     * becomes 1. After page 1 there are 40 rows and mPage becomes 2. After page 2 there are 45
     * rows, 45 >= 45, so the footer shows no more data. A null row list only makes the container
     * visible.
     */
    private void updateList(int page, HistoryPageResult historyPageResult) {

        mSrlContainer.setVisibility(View.VISIBLE);
        mRlLoading.setVisibility(View.GONE);

        List<UserExam> mUserExamList = historyPageResult.getUserExamList();
        if (mUserExamList != null) {
            if (page == 0 || mHistoryIntermediary == null) {
                initIntermediary();
            }

            if (page == 0) {
                mHistoryIntermediary.setHistoryList(mUserExamList);
            } else {
                mHistoryIntermediary.addHistoryList(mUserExamList);
            }

            mAdapter.notifyDataSetChanged();

            if (mHistoryIntermediary.getItemCount() >= historyPageResult.getCount()) {
                // 加载完成
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
            } else {
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                mPage = page + 1;
            }
        }
    }

    /**
     * Binds the recycler view to a new header/footer adapter around the intermediary, replacing
     * any earlier adapter. It also creates a new load-more helper whose callback loads mPage.
     */
    private void initIntermediary() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mHistoryIntermediary = new HistoryResultListIntermediary(getActivity(), mExamDetail);
        mHistoryIntermediary.setOnItemClickListener(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mHistoryIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvHistoryList, mAdapter);
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });

        mRvHistoryList.setLayoutManager(linearLayoutManager);
        mRvHistoryList.setAdapter(mAdapter);
    }

    private void requestLoadMore() {
        getHistoryResultList(mPage);
    }

    /**
     * Runs both from the pull gesture and when the named bus event arrives. It clears the sticky
     * copy of the event, shows the spinner, and restarts from the detail fetch, so the exam detail
     * is re-read as well as page 0.
     */
    @ReceiveEvents(name = "ele.measure.EXERCISE_CHANGE_SUBJECT_USER_SCORE")
    private void requestRefresh() {
        EventBus.clearStickyEvents("ele.measure.EXERCISE_CHANGE_SUBJECT_USER_SCORE");
        mSrlContainer.setRefreshing(true);
        getExamDetail();
    }

    /**
     * Taps inside the fast-double-click window are ignored. Tapping the error tip swaps it for the
     * loading view and repeats the whole load.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        int i = v.getId();
        if (i == R.id.tv_header_left) {
            getActivity().finish();
        } else if (i == R.id.rl_tip) {
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            getExamDetail();
        }
    }

    /**
     * Opens the result screen for the tapped attempt's session. The module type comes from the
     * exam detail's type and subtype, which were fetched before this row could be shown.
     */
    @Override
    public void onItemClick(int position, UserExam userExam) {
        MeasureModuleType measureModuleType = MeasureModuleType.transferModuleType(mExamDetail.getType(), mExamDetail.getSubType());
        ExamGoPageHelper.toMeasureResult(getContext(), mHistoryConfig.getExamId(), userExam.getSessionId(), mHistoryConfig.getCustomData(),
                measureModuleType.getValue(),
                getMeasureResponseTypeStr(),
                "1",
                mHistoryConfig.getNoteBizCmp(),
                mHistoryConfig.getNoteBizParam(),
                mHistoryConfig.getNoteBizOtherData(),
                mHistoryConfig.getSource());
    }

    /**
     * Falls back to NORMAL_RESPONSE when the config carries no response type.
     */
    private String getMeasureResponseTypeStr() {
        MeasureResponseType measureResponseType = mHistoryConfig.getMeasureResponseType();
        return measureResponseType == null ? MeasureResponseType.NORMAL_RESPONSE.getValue() : measureResponseType.getValue();
    }

    /**
     * Closes the host activity when the named bus event arrives, after clearing the sticky copy of
     * that event.
     */
    @ReceiveEvents(name = "ele.exam.CLOSE_SCORE_LIST")
    private void finishSelf() {
        EventBus.clearStickyEvents("ele.exam.CLOSE_SCORE_LIST");
        getActivity().finish();
    }

}
