/*
 * Shows the current user's past answer sessions for one online exam as a list with pull-to-refresh
 * and load-more, and opens a result screen when a session is tapped. A Config holding the exam id
 * and a pass model goes into the launch Intent under HISTORY_CONFIG, the same key as the @Restore
 * annotation on mConfig. afterCreate hands mConfig to the list intermediary and the presenter. The
 * presenter fetches pages and calls back the View methods here, which fill the intermediary,
 * notify the header/footer adapter and switch the loading, load-more and tip views. Swipe and
 * load-more gestures go back to the presenter, and onStop clears its subscriptions.
 */
package com.nd.ele.android.exp.ability.vp.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseCompatActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultConfig;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.hy.android.commons.data.Restore;

import java.io.Serializable;
import java.util.List;

public class AbilityHistoryListActivity extends AbilityBaseCompatActivity implements AbilityHistoryListContract.View {

    private static final String HISTORY_CONFIG = "history_config";

    @Restore(HISTORY_CONFIG)
    private Config mConfig;

    private AbilityHistoryListContract.Presenter mPresenter;

    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LoadingAndTipView mLoadingAndTipView;
    /**
     * Wraps mIntermediary and also holds the load-more footer view, so each data change made
     * through the intermediary is followed by a notify on this adapter.
     */
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private AbilityHistoryListIntermediary mIntermediary;
    private View mViewLoadingMore;
    private ExpComSkinHeader mSimpleHeader;

    /**
     * @param context 要跳转的上下文环境
     * @param config  跳转配置
     */
    public static void launch(Context context, Config config) {

        // A null config only logs an error and starts nothing, because the screen needs the exam
        // id it carries.
        if (config == null) {
            ExpLog.e("PeriodHistoryActivity", "config == null");
            return;
        }

        Intent intent = getIntent(context, config);
        context.startActivity(intent);
    }

    /**
     * @param context 要跳转的上下文环境
     * @param config  跳转配置
     */
    public static void launch(Context context, Config config, int intentFlag) {

        if (config == null) {
            ExpLog.e("PeriodHistoryActivity", "config == null");
            return;
        }

        Intent intent = getIntent(context, config);
        // setFlags replaces any flags already on the Intent instead of adding to them, so
        // intentFlag is the complete flag set for this launch.
        intent.setFlags(intentFlag);
        context.startActivity(intent);
    }

    private static Intent getIntent(Context context, Config config) {
        Intent intent = new Intent(context, AbilityHistoryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(HISTORY_CONFIG, config);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ability_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before intiPresenter. Presenter start() at once calls
        // setLoadingIndicator(true), which uses mLoadingAndTipView, and that view is only assigned
        // in initView.
        super.afterCreate(savedInstanceState);
        initView();
        intiPresenter();
    }

    @Override public void onStop() {
        super.onStop();
        // Clearing the presenter's subscriptions drops any page request still in flight, so its
        // reply no longer reaches this stopped view.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void intiPresenter() {
        // The presenter gets this activity as its View and the exam id from mConfig, so mConfig
        // must already hold the launch config.
        mPresenter = new AbilityHistoryListPresenter(getDataLayer().getExamService(), this
                , SchedulerProvider.getInstance(), mConfig.getOnlineExamId());
        mPresenter.start();
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mRecyclerView = (RecyclerView) findView(R.id.rv_list);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSimpleHeader.bindBackAction(this);
        mSimpleHeader.setCenterText(R.string.ele_exp_ability_history_report);

        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mIntermediary = new AbilityHistoryListIntermediary(getBaseContext(), mConfig, new AbilityHistoryListIntermediary.OnItemClick() {
            @Override
            public void onClick(UserExamSession userExamSession) {
                // 只有状态为 1 或 2 的作答记录可以查看报告
                if (userExamSession.getStatus() == 2 || userExamSession.getStatus() == 1) {
                    // Opens the result screen keyed by the session id alone. The intermediary
                    // passes the tapped row's own session here.
                    AbilityResultActivity.launch(AbilityHistoryListActivity.this,
                            new AbilityResultConfig.Builder().setSessionId(userExamSession.getUserExamSessionId()).build());
                } else {
                    showMessage(R.string.ele_exp_ability_un_sore);
                }
            }
        });

        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // Inflated without a parent and then added as the adapter footer. It is INVISIBLE rather
        // than GONE, so it keeps its height at the list end and showing it in
        // setLoadingMoreIndicator does not shift the rows.
        mViewLoadingMore = LayoutInflater.from(getBaseContext()).inflate(R.layout.ele_exp_ability_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh makes the presenter reload from page 0, and the reply replaces
                // the list through addHistoryListAndClearOld.
                mPresenter.onRefreshing();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // Passes only the number of session rows, not counting the footer. The presenter
                // compares this with the server total and asks for no further page once every row
                // is loaded.
                mPresenter.onLoadingMore(mIntermediary.getItemCount());
            }
        });
    }


    @Override
    public void addHistoryListAndClearOld(List<UserExamSession> userExamSessionList) {
        if (userExamSessionList != null) {
            // A null list is ignored, so the old rows stay on screen. Otherwise the whole list is
            // swapped and every row is rebound, which matters because each row's number comes from
            // the total and its position.
            mIntermediary.clearData();
            mIntermediary.addData(userExamSessionList);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addHistoryList(List<UserExamSession> userExamSessionList) {
        if (userExamSessionList != null) {
            // Appends the page after the rows already held. notifyDataSetChanged rebinds every
            // row, so earlier rows pick up a changed total too.
            mIntermediary.addData(userExamSessionList);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadingMoreIndicator(boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        // Pull-to-refresh is turned off while a page is being appended, so a refresh cannot reset
        // to page 0 in the middle of a load-more.
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setHistoryTotal(int total) {
        if (mIntermediary != null) {
            // The intermediary numbers rows from this value. For example, with a total of 25, row
            // 0 shows 25.
            mIntermediary.setTotal(total);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            // The presenter calls this with false after every reply and error. So besides hiding
            // the full-screen loader, it also ends a running pull-refresh spinner and load-more
            // footer.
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
        // With no rows, the message replaces the list as a tip view, and tapping it runs presenter
        // start() again from page 0. When rows are already shown, only a short message appears and
        // the rows stay. The empty-history message from the presenter also arrives here.
        if (mIntermediary == null || mIntermediary.getItemCount() <= 0) {
            mLoadingAndTipView.showTipView(R.drawable.ele_exp_ability_exam_empty, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.start();
                }
            });
        }else {
            showMessage(msg);
        }
    }

    /**
     * 历史列表UI配置类
     */
    public static class Config implements Serializable {

        /**
         * Values are set only through Builder.build(). The class is Serializable so getIntent can
         * put it into the Bundle.
         */
        private int mPassModel;
        private String mOnlineExamId;

        public String getOnlineExamId() {
            return mOnlineExamId;
        }

        public int getPassModel() {
            return mPassModel;
        }

        /**
         * 历史列表UI配置构建器
         */
        public static class Builder {

            private int mPassModel;
            private String mOnlineExamId;

            private void apply(Config config) {
                // build() creates a new Config on each call and copies the builder's current
                // values into it, so changing the builder later does not change a Config already
                // built.
                config.mOnlineExamId = mOnlineExamId;
                config.mPassModel = mPassModel;
            }

            public Builder setOnlineExamId(String onlineExamId) {
                mOnlineExamId = onlineExamId;
                return this;
            }

            public Builder setPassModel(int passModel) {
                mPassModel = passModel;
                return this;
            }

            public Config build() {
                Config config = new Config();
                apply(config);
                return config;
            }
        }
    }
}
