/*
 * Shows a pull-to-refresh, paged list of UserExamSession items for one periodic exam and opens the
 * result screen for a tapped session. launch packs a PeriodHistoryListConfig into the intent.
 * afterCreate builds the views, then creates a PeriodHistoryListPresenter with the config's exam
 * id and starts it. The presenter loads pages and calls back into the View methods here, which
 * feed PeriodHistoryListIntermediary through RecyclerViewHeaderFooterAdapter and switch the
 * loading, load-more and tip views. Swipe and load-more gestures go back to the presenter, and
 * onDestroy unsubscribes it.
 */
package com.nd.ele.android.exp.period.vp.period.history;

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
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultConfig;
import com.nd.hy.android.commons.data.Restore;

import java.util.List;

public class PeriodHistoryListActivity extends PeriodBaseCompatActivity implements PeriodHistoryListContract.View {

    private static final String PERIOD_HISTORY_CONFIG = "period_history_config";
    /**
     * Uses the same key that launch stores the config under. initView and intiPresenter
     * dereference this field, so it must be non-null by the time afterCreate runs.
     */
    @Restore(PERIOD_HISTORY_CONFIG)
    private PeriodHistoryListConfig mPeriodHistoryListConfig;

    private ExpComSkinHeader mSimpleHeader;
    private RecyclerView mRecyclerView;
    private PeriodHistoryListIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private View mViewLoadingMore;
    private PeriodHistoryListContract.Presenter mPresenter;
    private LoadingAndTipView mLoadingAndTipView;

    /**
     * With a null config nothing is started and only an error is logged, so the screen never opens
     * without the config it later dereferences.
     */
    public static void launch(Context context, PeriodHistoryListConfig periodHistoryListConfig) {
        if (periodHistoryListConfig == null) {
            ExpLog.e("PeriodHistoryActivity", "config == null");
        } else {
            Intent intent = new Intent(context, PeriodHistoryListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PERIOD_HISTORY_CONFIG, periodHistoryListConfig);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_period_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView must run first, because the presenter's start immediately calls
        // setLoadingIndicator, which uses the mLoadingAndTipView set up there.
        initView();
        intiPresenter();
    }

    @Override
    public void onDestroy() {
        // Clearing the presenter's subscriptions keeps pending page callbacks from reaching the
        // views of a destroyed activity. The null check covers a destroy that happens before
        // intiPresenter ran.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }

    private void intiPresenter() {
        mPresenter = new PeriodHistoryListPresenter(getDataLayer(), this,
                SchedulerProvider.getInstance(), mPeriodHistoryListConfig.getPeriodExamId());
        mPresenter.start();
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mRecyclerView = (RecyclerView) findView(R.id.rv_list);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mSimpleHeader.bindBackAction(this);
        mSimpleHeader.setCenterText(R.string.ele_exp_ped_history_score);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getBaseContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mIntermediary = new PeriodHistoryListIntermediary(getBaseContext(),
                mPeriodHistoryListConfig, new PeriodHistoryListIntermediary.OnItemClick() {
            @Override
            public void onClick(UserExamSession userExamSession) {
                // Only a session with status 2 opens the result screen, keyed by its session id;
                // any other status shows the ele_exp_ped_un_sore message instead.
                if (userExamSession.getStatus() == 2) {
                    PeriodResultActivity.launch(PeriodHistoryListActivity.this, new PeriodResultConfig.Builder()
                            .setSessionId(userExamSession.getUserExamSessionId())
                            .build());
                } else {
                    showMessage(R.string.ele_exp_ped_un_sore);
                }
            }
        });
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // The load-more footer starts invisible and is shown only while
        // setLoadingMoreIndicator(true) is in effect.
        mViewLoadingMore = LayoutInflater.from(getBaseContext()).inflate(R.layout.ele_exp_ped_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.onRefreshing();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // Passes the number of loaded sessions, not counting the footer, so the presenter
                // can compare it with the server total. For example, 20 loaded of 45 triggers
                // another page.
                mPresenter.onLoadingMore(mIntermediary.getItemCount());
            }
        });
    }

    @Override
    public void addHistoryListAndClearOld(List<UserExamSession> userExamSessionList) {
        if (userExamSessionList != null) {
            // Used for the first page and for refreshes: the old rows are dropped before the new
            // page is added, so a refresh does not duplicate items. A null list leaves the current
            // rows untouched.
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
        // Disabling the swipe layout while loading more keeps a pull-to-refresh from starting at
        // the same time.
        mSwipeRefreshLayout.setLoadingMore(active);
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            // Ending a load also stops whichever gesture indicator started it, so both the refresh
            // state and the load-more state are reset here.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (mSwipeRefreshLayout.isLoadingMore()) {
                setLoadingMoreIndicator(false);
            }
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int msgId) {
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        // When rows are already shown, the error is a short message and the list stays. When the
        // list is empty, the tip view replaces it and offers a retry that restarts from the first
        // page.
        if (mIntermediary != null && mIntermediary.getItemCount() > 0) {
            showMessage(msg);
        } else {
            mLoadingAndTipView.showTipView(R.drawable.ele_exp_ped_empty, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.start();
                }
            });
        }
    }
}
