/*
 * Screen listing the user's past sessions for one exam. launch puts an OfflineHistoryListConfig
 * into the intent extras under HISTORY_CONFIG, the same key that @Restore uses for mHistoryConfig,
 * and the config's exam id is passed to the presenter. afterCreate builds the views first and then
 * creates and starts the presenter, which calls back through the View methods to show loading,
 * fill the list or report errors. Subscriptions are dropped in onStop and restarted in onRestart.
 * Pull-to-refresh and the error tip's retry both hand control back to the presenter.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionUser;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.offline.result.OfflineResultActivity;
import com.nd.ele.android.exp.period.vp.offline.result.OfflineResultConfig;
import com.nd.hy.android.commons.data.Restore;

import java.util.List;

/**
 * 考试历史 列表页
 */

public class OfflineHistoryListActivity extends PeriodBaseCompatActivity
        implements OfflineHistoryListContract.View {

    private static final String HISTORY_CONFIG = "history_config";
    @Restore(HISTORY_CONFIG)
    private OfflineHistoryListConfig mHistoryConfig;

    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private OfflineHistoryListIntermediary mIntermediary;
    private LoadingAndTipView mLoadingAndTipView;
    private OfflineHistoryListContract.Presenter mPresenter;
    private ExpComSkinHeader mSimpleHeader;

    public static void launch(Context context, OfflineHistoryListConfig historyListConfig) {

        // Without a config the screen has no exam id or name, so the launch is logged and
        // abandoned.
        if (historyListConfig == null) {
            ExpLog.e("PeriodHistoryActivity", "config == null");
            return;
        }
        Intent intent = new Intent(context, OfflineHistoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(HISTORY_CONFIG, historyListConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_offline_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Views are created before the presenter so that its first callbacks find the tip view,
        // list adapter and refresh layout ready.
        initView();
        intiPresenter();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Subscriptions are released when the activity stops; they are started again on
            // restart.
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    private void intiPresenter() {
        // Reads the exam id from mHistoryConfig, which must already have been restored at this
        // point.
        mPresenter = new OfflineHistoryListPresenter(getDataLayer().getOnlineExamGatewayService(),
                this,
                SchedulerProvider.getInstance(), mHistoryConfig.getOnlineExamId());
        mPresenter.start();
    }

    private void initView() {
        mSimpleHeader = findView(R.id.sh_header);
        mSwipeRefreshLayout = findView(R.id.srl_list);
        mRecyclerView = findView(R.id.rv_list);
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);

        mSimpleHeader.bindBackAction(this);
        mSimpleHeader.setCenterText(R.string.ele_exp_ped_history_score);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // A click opens the result screen with the exam name from the config and the row's highest
        // score and pass flag. A row with no session user shows an error message instead.
        mIntermediary = new OfflineHistoryListIntermediary(getBaseContext(), new OfflineHistoryListIntermediary.OnItemClick() {
            @Override
            public void onClick(PeriodicExamSessionUser periodicExamSessionUser) {
                if (periodicExamSessionUser == null) {
                    showMessage(R.string.ele_exp_data_get_data_error);
                } else {
                    OfflineResultActivity.launch(OfflineHistoryListActivity.this,
                            new OfflineResultConfig.Builder().setExamName(mHistoryConfig.getExamName()).setScore(periodicExamSessionUser.getHighestScore())
                                    .setPassed(periodicExamSessionUser.isPassed()).build());
                }

            }
        });
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes through the presenter, which reports back through
                // setLoadingIndicator and addHistoryListAndClearOld.
                mPresenter.onRefreshing();
            }
        });
    }

    @Override
    public void addHistoryListAndClearOld(List<PeriodicExamSessionInfo> historyList) {
        if (historyList == null) {
            return;
        }
        // Replaces the rows as a whole; a null list keeps the rows already shown.
        mIntermediary.clearData();
        mIntermediary.addData(historyList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            // Also stops the swipe spinner, because the load may have been started by a
            // pull-to-refresh.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int msgResId) {
        showErrorIndicator(getString(msgResId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        // If rows are already visible, the error appears as a short message. With an empty list, a
        // full-screen tip is shown whose click restarts the presenter.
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
