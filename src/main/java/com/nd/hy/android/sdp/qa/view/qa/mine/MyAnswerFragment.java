/*
 * Lists the current user's answers page by page. A statistics header offers a sort menu that sets
 * an accepted filter, and the page also supports pull-to-refresh, loading further pages on scroll,
 * and a like toggle on each item. Every load goes through remoteData, which requests page
 * pageIndex of PAGE_SIZE items; a first-page response replaces mDatas, later ones append, and
 * pageIndex then advances. A footer row in the adapter shows loading or end of list, while
 * StateViewManager switches between loading, empty, failure with retry, and content. Requests are
 * numbered so that only the newest response changes the list.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.constant.SortItem;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerItem;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.widget.QuestionSortPopupWindow;
import com.nd.hy.android.sdp.qa.view.widget.QuestionStatisticsView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 我的回答页面
 */
public class MyAnswerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MyAnswerIntermediary.OnItemClickListener {
    private static final int FIRST_INDEX = 0;
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout mSrlAnswer;
    private RecyclerView mRvList;
    /**
     * Set by onPause and cleared only by the refresh path in onResume.
     */
    private boolean mIsOnPause;


    private List<MyAnswerItem> mDatas = new ArrayList<>();
    private MyAnswerIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;

    private LinearLayoutManager layoutManager;
    private StateViewManager stateViewManager;

    /**
     * Total answer count from the last applied response; the scroll listener stops asking for
     * pages once mDatas reaches it.
     */
    private int totalCount;
    /**
     * Next page to request; 0 means the next response replaces the list instead of appending to
     * it.
     */
    private int pageIndex = FIRST_INDEX;
    /**
     * Blocks further scroll-triggered loads while one is in flight; onRefreshComplete clears it on
     * both success and failure.
     */
    private boolean isLoadMore;
    /**
     * Numbers each page request; only the response to the latest one is applied.
     */
    private int requestSerial;

    private TextView tvFooter;
    private RelativeLayout rlFooter;
    private ProgressBar pbFooter;
    private View footerView;

    @Restore("custom_id")
    private String custom_id;
    QuestionStatisticsView questionStatisticsView;

    /**
     * Null means no filter; it is set from the item chosen in the sort menu.
     */
    private Boolean isAccepted;

    public static MyAnswerFragment newInstance(String custom_id) {
        MyAnswerFragment qaFragment = new MyAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("custom_id", custom_id);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_my_answer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initEvent();
        firstRemoteData();

    }

    /**
     * 当界面切换到显示的时候判断是否加载新的数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // A spinner still showing after a pause is restarted with a new first-page request, whose
        // higher serial makes any older response be dropped.
        if (mIsOnPause && mSrlAnswer != null && mSrlAnswer.isRefreshing()) {
            mIsOnPause = false;
            mSrlAnswer.setRefreshing(true);
            refreshData();
        }
    }

    /**
     * 标记进入pause状态
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    public void firstRemoteData() {
        // Unlike refreshData, this does not show the swipe spinner; the first load relies on the
        // loading state shown by initStateView.
        pageIndex = FIRST_INDEX;
        remoteData();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Resetting pageIndex here, together with the serial bump in remoteData, makes any pending
        // load-more response be ignored.
        pageIndex = FIRST_INDEX;
        mSrlAnswer.setRefreshing(true);
        remoteData();
    }

    private void initEvent() {
        mSrlAnswer.setOnRefreshListener(this);
    }

    /**
     * view初始化
     */
    private void initView() {
        mSrlAnswer = (SwipeRefreshLayout) getView().findViewById(R.id.srl_my_answer);
        mRvList = (RecyclerView) getView().findViewById(R.id.rv_my_answer);
        initStateView();
        mSrlAnswer.setColorSchemeResources(R.color.color14);
        initRecyclerView();
        questionStatisticsView = (QuestionStatisticsView) getView().findViewById(R.id.questionStatisticsView);
        // MODE_MY_ANSWER selects this page's header style inside QuestionStatisticsView.
        questionStatisticsView.setMode(QuestionStatisticsView.MODE_MY_ANSWER);
        questionStatisticsView.setPopSortListener(new QuestionSortPopupWindow.PopMenuListener() {
            @Override
            public void onClick(int index, SortItem popItem) {
                // Changing the filter restarts from page 0, so the list never mixes filtered and
                // unfiltered pages.
                isAccepted = popItem.getAccepted();
                refreshData();
            }
        });
    }

    @ReceiveEvents(name = "submit_answer_reply_success_sticky")
    private void replyRefresh(){
        // The sticky event is cleared before reloading from the first page, so the same event is
        // handled only once.
        EventBus.clearStickyEvents("submit_answer_reply_success_sticky");
        firstRemoteData();
    }
    private RetryListener mRetryListener = new RetryListener() {
        @Override
        public void onRetry() {
            stateViewManager.showLoading();
            firstRemoteData();
        }
    };

    private void initStateView() {
        stateViewManager =
                StateViewManager.with(mRvList)
                        .empty(getResources().getDrawable(R.drawable.ele_qa_icon_no_data), getString(R.string.ele_qa_no_qa_question), "")
                        .retry(mRetryListener)
                        .build();
        stateViewManager.showLoading();
    }


    private void bindListener() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Footer rows are not counted, so the last data row marks the end. Example: with
                // no header and 20 loaded answers the total is 20, so a load starts once position
                // 19 is visible, provided totalCount is above 20 and no load is in flight.
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                // dy>0 表示向下滑动
                if (dy > 0) {
                    if (lastVisibleItem >= totalItemCount - 1) {
                        if (!isLoadMore) {
                            if (totalCount > mDatas.size()) {
                                loadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadMore() {
        // Set before remoteData so that scroll events during the request cannot start a second
        // load.
        isLoadMore = true;
        showFooterLoading();
        remoteData();
    }

    /**
     * 加载更多数据显示的 footer 布局
     */
    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }

    /**
     * 当加载完所有数据后显示的 footer 布局
     */
    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }

    private void hideFooterLoading() {
        rlFooter.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        initFooterView();
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mIntermediary = new MyAnswerIntermediary(getContext(), mDatas, this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mAdapter.addFooter(footerView);
        mRvList.setAdapter(mAdapter);
        mRvList.setLayoutManager(layoutManager);
        bindListener();
    }

    private void initFooterView() {
        // Inflated without a parent; it is then added to the adapter as its footer row.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * 远程请求数据
     */
    private void remoteData() {
        // Each call takes a new serial, and both callbacks compare it with requestSerial and drop
        // the result if a newer request has started since. Example: a load-more request gets
        // serial 4 and a pull-to-refresh then takes 5, so the late response of serial 4 returns
        // early instead of appending to the refreshed list.
        final int serial = ++requestSerial;
        bindLifecycle(
                getDataLayer().getQaService().getMyAnswers(custom_id, isAccepted, pageIndex, PAGE_SIZE)).subscribe(new Action1<MyAnswerList>() {
            @Override
            public void call(MyAnswerList myAnswerList) {
                if (serial != requestSerial) {
                    return;
                }
                totalCount = myAnswerList.getTotal();
                onRefreshComplete();
                // The header count is updated only from the unfiltered total, so a filtered list
                // keeps showing the overall number.
                if (null == isAccepted) {
                    questionStatisticsView.updateViewData(totalCount);
                }
                if (pageIndex == FIRST_INDEX) {
                    mDatas.clear();
                    mIntermediary.setDatas(mDatas);
                }

                if (null != myAnswerList.getQuestionItemList()) {
                    mDatas.addAll(myAnswerList.getQuestionItemList());
                    mIntermediary.setDatas(mDatas);
                }

                mAdapter.notifyDataSetChanged();
                // Advances only on success, so after a failed load-more the next scroll asks for
                // the same page again.
                pageIndex++;
                showNoMoreViewIfNeed();
                showEmptyViewIfNoData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (serial != requestSerial) {
                    return;
                }
                onRefreshComplete();
                if (pageIndex == FIRST_INDEX) {
                    // A failed first page replaces the list with the failure view, whose retry
                    // reloads page 0; a failed later page keeps the loaded items and shows the
                    // error message.
                    stateViewManager.showLoadFail();
                } else {
                    showMessage(throwable.getMessage());
                }
            }
        });
    }

    private void showNoMoreViewIfNeed() {
        // Example: with totalCount 25 and pages of 10, the third page brings mDatas to 25, and 25
        // >= 25 makes the footer show end of list; an empty result is left to the empty view
        // instead.
        if (mDatas.size() >= totalCount && !mDatas.isEmpty()) {
            showNoMoreView();
        }
    }

    private void showEmptyViewIfNoData() {
        if (mDatas == null || mDatas.isEmpty()) {
            // 空数据
            stateViewManager.showEmpty();
        } else {
            stateViewManager.showContent();
        }
    }

    private void onRefreshComplete() {
        isLoadMore = false;
        hideFooterLoading();
        mSrlAnswer.setRefreshing(false);
    }


    @Override
    public void onRefresh() {
        refreshData();
    }


    @Override
    public void onItemClick(MyAnswerItem myAnswerItem) {
        QuestionDetailActivity.launch(getContext(), myAnswerItem.getQuestionDetail());

    }

    @Override
    public void onLikeClick(final int position, final MyAnswerItem answerItem) {
        // The old state decides both the request, which asks for the opposite state, and the local
        // update after success.
        final boolean is_current_user_like = answerItem.is_current_user_like();
        bindLifecycle(getDataLayer().getQaService().answerLikeAction(answerItem.getMyAnswerId(), !is_current_user_like)).subscribe(new Action1<QuestionReplyList.ReplyItem>() {
            @Override
            public void call(QuestionReplyList.ReplyItem replyItem) {
                if (is_current_user_like) {
                    answerItem.setIs_current_user_like(false);
                    // The count is adjusted locally by one instead of being reloaded, so the item
                    // stays in place.
                    answerItem.setLike_count(answerItem.getLike_count() - 1);
                } else {
                    answerItem.setIs_current_user_like(true);
                    answerItem.setLike_count(answerItem.getLike_count() + 1);
                }
                // Passes the old state: an item that was liked announces the cancel string,
                // otherwise the success string.
                likeActionAccessibility(is_current_user_like);
                mDatas.set(position, answerItem);
                mIntermediary.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * announceForAccessibility needs API 16, which is why this method carries the Jelly Bean
     * target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void likeActionAccessibility(boolean isLike) {
        mRvList.announceForAccessibility(getString(isLike ? R.string.ele_qa_cancel_praise : R.string.ele_qa_praise_success));
    }
}
