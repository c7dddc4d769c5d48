/*
 * Screen that lists a user's online exam sessions for one exam, with pull-to-refresh and load-more
 * paging. launch serializes a Config into the intent, and afterCreate builds the views and the
 * list intermediary before creating and starting the presenter. The presenter then calls back
 * through the View methods. Those methods replace or append list data, switch the refresh,
 * load-more and full-screen loading indicators, and choose between a short message and a
 * full-screen error with retry. Tapping a finished session opens its result screen.
 */
package com.nd.ele.android.exp.period.vp.online.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.exception.ExceptionUtils;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.online.result.OnlineResultActivity;
import com.nd.ele.android.exp.period.vp.online.result.OnlineResultConfig;
import com.nd.hy.android.commons.data.Restore;

import java.io.Serializable;
import java.util.List;

public class OnlineHistoryListActivity extends PeriodBaseCompatActivity implements OnlineHistoryListContract.View {

    private static final String HISTORY_CONFIG    = "history_config";
    /**
     * Filled from the extras that launch writes under HISTORY_CONFIG. initView and intiPresenter
     * both dereference it.
     */
    @Restore(HISTORY_CONFIG)
    private Config mConfig;

    private OnlineHistoryListContract.Presenter mPresenter;

    private ExpComSkinHeader mSimpleHeader;
    private RecyclerView                                    mRecyclerView;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private LoadingAndTipView mLoadingAndTipView;
    /**
     * Footer row inside the list that shows while a load-more request is running.
     */
    private View                                            mViewLoadingMore;


    private OnlineHistoryListIntermediary mIntermediary;


    /**
     * ConsumeUtils.iStart is called before the null check, so it runs even when no activity is
     * started. Its matching iEnd call is in addHistoryListAndClearOld.
     */
    public static void launch(Context context, Config config) {
        ConsumeUtils.iStart("online_history");
        if (config == null) {
            ExpLog.e("PeriodHistoryActivity", "config == null");
        } else {
            Intent intent = new Intent(context, OnlineHistoryListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(HISTORY_CONFIG, config);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_online_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        initView();

        // Runs after initView because the View callbacks the presenter drives use
        // mLoadingAndTipView, mIntermediary and the adapter, which initView creates.
        intiPresenter();
    }


    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Cancels the presenter's pending requests before the activity is torn down, so that
            // no callback reaches destroyed views.
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }



    private void intiPresenter() {
        mPresenter = new OnlineHistoryListPresenter(getDataLayer().getOnlineExamGatewayService(),
                this, SchedulerProvider.getInstance(), mConfig.getOnlineExamId());
        mPresenter.start();
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mRecyclerView = (RecyclerView) findView(R.id.rv_list);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mSimpleHeader.bindBackAction(this);
        mSimpleHeader.setCenterText(R.string.ele_exp_ped_history_score);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mIntermediary = new OnlineHistoryListIntermediary(getBaseContext(),mConfig, new OnlineHistoryListIntermediary.OnItemClick() {
            @Override
            public void onClick(UserExamSession userExamSession) {
                // Only status 2 (completed, according to the intermediary's status comment) has a
                // result to open. Any other status, such as awaiting marking, only shows a
                // message.
                if (userExamSession.getStatus() == 2) {
                    OnlineResultActivity.launch(OnlineHistoryListActivity.this,
                            new OnlineResultConfig.Builder().setSessionId(userExamSession.getUserExamSessionId()).setExamId(userExamSession.getExamId()).build());
                } else {
                    showMessage(R.string.ele_exp_ped_un_sore);
                }
            }
        });
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager,
                mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        mViewLoadingMore = LayoutInflater.from(getBaseContext()).inflate(R.layout.ele_exp_ped_loading_more, null);
        // INVISIBLE rather than GONE keeps the footer's height in the list, so the list doesn't
        // jump when load-more toggles it.
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);

        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.ele_exp_color14,
                R.color.ele_exp_color17);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.onRefreshing();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // The number of items already shown is passed as the paging offset; for example,
                // with 20 rows shown, the presenter is asked for items after those 20.
                mPresenter.onLoadingMore(mIntermediary.getItemCount());
            }
        });

    }

    @Override
    public void addHistoryListAndClearOld(List<UserExamSession> userExamSessionList) {
        ConsumeUtils.iEnd("online_history");
        if (userExamSessionList != null) {
            mIntermediary.clearData();
            mIntermediary.addData(userExamSessionList);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void addHistoryList(List<UserExamSession> userExamSessionList) {
        if (userExamSessionList != null) {
            mIntermediary.addData(userExamSessionList);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadingMoreIndicator(final boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        // Pull-to-refresh is disabled while a load-more is running, so that both requests can't
        // run at once.
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (mSwipeRefreshLayout.isLoadingMore()) {
                this.setLoadingMoreIndicator(false);
            }
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        // A null throwable yields a null message, and ExceptionUtils still gets the null throwable
        // to classify.
        String msg = (throwable == null) ? null : throwable.getMessage();
        // When rows are already shown, the error is only a message, so the existing list stays
        // visible. With an empty list, the full-screen error view takes over, and its retry
        // restarts the presenter from scratch.
        if(mIntermediary != null && mIntermediary.getItemCount()>0) {
            showMessage(msg);
        } else {
            mLoadingAndTipView.showError(ExceptionUtils.transformExceptionType(throwable), msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.start();
                }
            });
        }
    }


    /**
     * Serializable so that launch can put it into the Bundle; it carries the exam id for the
     * presenter and the pass model for the row rendering.
     */
    public static class Config implements Serializable {
        private String  mOnlineExamId;
        private int mPassModel;// 通过条件：1、2 显示正确率，2 不区分是否通过，其它显示分数

        public String getOnlineExamId() {
            return mOnlineExamId;
        }

        public int getPassModel() {
            return mPassModel;
        }


        /**
         * Unset fields default to a null exam id and a pass model of 0, and 0 falls into the
         * show-score case.
         */
        public static class Builder{
            private String  mOnlineExamId;
            private int mPassModel;

            private void apply(Config onlineHistoryListConfig) {
                onlineHistoryListConfig.mOnlineExamId = mOnlineExamId;
                onlineHistoryListConfig.mPassModel = mPassModel;
            }
            public Builder setOnlineExamId(String onlineExamId) {
                this.mOnlineExamId = onlineExamId;
                return this;
            }

            public Builder setPassModel(int passModel) {
                this.mPassModel = passModel;
                return this;
            }

            public Config build() {
                Config onlineHistoryListConfig = new Config();
                apply(onlineHistoryListConfig);
                return onlineHistoryListConfig;
            }
        }
    }
}
