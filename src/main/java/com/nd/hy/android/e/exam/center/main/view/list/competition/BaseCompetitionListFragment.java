package com.nd.hy.android.e.exam.center.main.view.list.competition;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.EmptyView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.RxTimer;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for competition lists. It builds a swipe-refresh RecyclerView with a load-more
 * footer and an empty-view header, and it keeps the exams loaded so far. afterCreate runs
 * initData, initView, initEvents and remoteData in that order. remoteData makes sure server time
 * is set up and ready before the first load. Subclasses supply setUpAdapter, which must assign
 * mListIntermediary and mAdapter, and loadQuizListByTagIds, which hands each response to
 * updateExamList. While the fragment is resumed, an RxTimer redraws the whole list on every tick;
 * onStop ends it.
 */
public abstract class BaseCompetitionListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Exams collected across pages; the same list object is handed to the intermediary on each
     * update.
     */
    protected List<ExamList.Exam> mExamList;
    protected List<String> mTagIdsOfFilterCondition;
    /**
     * Total reported by the last response; subclasses derive the page count from it.
     */
    protected int mTotalCount;
    /**
     * Number of pages loaded so far, which is also the index of the next page to request.
     */
    protected int mPageNo;
    protected int mMaxPageNo;
    protected SwipeRefreshLayout mSrlContainer;
    protected RecyclerView mRvList;
    protected boolean mIsLoading;
    protected static final int PAGE_SIZE = 20;
    protected String mSearchConditionTitle;
    protected RecyclerViewHeaderFooterAdapter mAdapter;
    protected CompetitionListIntermediary mListIntermediary;
    protected CommonStateView mCommonStateView;
    protected RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    protected LinearLayoutManager mLayoutManager;
    private RxTimer mRxTimer;
    /**
     * When true, the next non-empty update scrolls once and then clears it.
     */
    protected boolean mIsNeedScrollAuto;
    protected EmptyView mEmptyView;
    /**
     * Tracks whether mEmptyView is attached as a header, so it is added or removed only once.
     */
    private boolean isShowEmptyView = false;


    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_base_brain_quiz;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView must run before initEvents, which uses mSrlContainer and mRvLoadMoreUtil.
        // remoteData runs last, so responses land in views that already exist.
        initData();
        initView();
        initEvents();
        remoteData();
    }

    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this);
        setLoadMoreListener();
    }

    private void setLoadMoreListener() {
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer's load-more request always appends the next page.
                loadQuizListByTagIds(true);
            }
        });

    }

    private void initData() {
        mExamList = new ArrayList<>();
        mTagIdsOfFilterCondition = new ArrayList<>();
    }

    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_brain_quiz_list);
        mRvList = (RecyclerView) findView(R.id.rv_brain_quiz_list);
        mCommonStateView = (CommonStateView) findView(R.id.hyeec_fl_common_state);
        mEmptyView = new EmptyView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, DimensUtils.dip2px(getContext(), 400));
        mEmptyView.setLayoutParams(layoutParams);
        // Must run before RecyclerViewLoadMoreUtil is built and before setAdapter, since both take
        // mAdapter.
        setUpAdapter();
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), mRvList, mAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        destroyTimer();
    }

    private void startTimer() {
        // Ends any running timer first, so repeated resumes never leave two timers ticking.
        destroyTimer();
        mRxTimer = RxTimer.create().setDirection(0).setOnChangeListener
                (new RxTimer.OnChangeListener() {
                    @Override
                    public void onChange(long second, String formatSecond) {
                        // Every tick rebinds every row.
                        mAdapter.notifyDataSetChanged();
                    }
                }).start();
    }

    private void destroyTimer() {
        if (mRxTimer != null) {
            mRxTimer.destroy();
            mRxTimer = null;
        }
    }

    protected void updateExamList(ExamList examList, final boolean isLoadMore) {
        // A null response changes nothing, not even the adapter.
        if (examList != null) {
            this.mTotalCount = examList.getTotalCount();
            List<ExamList.Exam> exams = examList.getItems();
            mCommonStateView.showContent();
            if (exams == null || exams.isEmpty()) {
                // An empty page adds the header once, hides the footer and clears the list,
                // whether it was a refresh or a load-more. Further empty pages leave this state
                // unchanged.
                if (!isShowEmptyView) {
                    mAdapter.addHeader(mEmptyView);
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);
                    mIsNeedScrollAuto = false;
                    isShowEmptyView = true;
                    mExamList.clear();
                }
            } else {
                if (isShowEmptyView) {
                    // Data came back, so the empty header is removed before the rows are shown.
                    mAdapter.removeHeader(mEmptyView);
                    isShowEmptyView = false;
                }
                if (isLoadMore) {
                    mExamList.addAll(exams);
                } else {
                    // A refresh replaces the old rows; a load-more appends to them.
                    mExamList.clear();
                    mExamList.addAll(exams);
                }
                mListIntermediary.setDataList(mExamList);
                if (mIsNeedScrollAuto) {
                    doScroll();
                    mIsNeedScrollAuto = false;
                }
                // Footer state NO_MORE_DATE when every item is loaded, otherwise LOAD_IDLE for more
                // to load.
                if (mListIntermediary.getItemCount() >= examList.getTotalCount()) {
                    // For example, with a total of 45, having 40 loaded keeps LOAD_IDLE, and
                    // having all 45 loaded sets this state.
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }
            // Runs after every non-null response, including empty ones, so header changes are
            // shown.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void doScroll() {
        if (mIsNeedScrollAuto) {
            mIsNeedScrollAuto = false;
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            // Counts the data rows plus the headers. The scroll runs only when the last row is not
            // yet visible.
            int totalItemCount = mAdapter.getIntermediaryCount() + mAdapter.getHeaderSize();
            if (lastVisibleItem < totalItemCount - 1) {
                mLayoutManager.scrollToPositionWithOffset(2, 0);
            }
        }
    }

    private void remoteData() {
//      初始化服务器时间
        if (!ServerTimeUtils.isHasInit()) {
            // Server time is set up once per process. Its source is the exam service's
            // getServerDate.
            ServerTimeUtils.init(AppContextUtil.getContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return getDataLayer().getExamCenterService().getServerDate();
                }
            });
        }
        if (!ServerTimeUtils.isTimerReady()) {
            // Until the timer is ready, the first list load waits for the time query. A
            // non-positive date counts as a failure and shows the failure state.
            new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long date) {
                    if (date > 0) {
                        loadQuizListByTagIds(false);
                    } else {
                        mCommonStateView.showLoadFail();
                    }
                }

                @Override
                public void onDoFail(Throwable e) {
                    showMessage(e.getMessage());
                    mCommonStateView.showLoadFail();
                    e.printStackTrace();
                }
            }).execute();
        } else {
            // Server time is already usable, so the first page loads at once.
            loadQuizListByTagIds(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerTimeUtils.onDestroy();
    }

    protected abstract void setUpAdapter();

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page.
        loadQuizListByTagIds(false);
    }

    protected abstract void loadQuizListByTagIds(boolean isLoadMore);

    @Override
    public void onClick(View v) {

    }
}
