/*
 * Screen that lists a user's past submissions of one questionnaire, paged and refreshable. It is
 * started with a serialized QuestionnaireHistoryConfig stored under KEY_CONFIG, which the @Restore
 * annotation on mConfig names. afterCreate injects the data layer, wires the header, list, footer
 * and swipe listeners, then builds a presenter from the exam service and the config's exam id.
 * Swipe-to-refresh and load-more gestures call the presenter, which answers through the
 * Contract.View methods to replace or append sessions and to toggle indicators. Tapping a row
 * opens the result screen for that session.
 */
package com.nd.ele.android.exp.questionnaire.vp.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity;
import com.nd.ele.android.exp.questionnaire.vp.result.QuestionnaireResultActivity;
import com.nd.ele.android.exp.questionnaire.vp.result.QuestionnaireResultConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 问卷答题历史记录的界面
 */
public class QuestionnaireHistoryActivity extends QuestionnaireBaseActivity implements QuestionnaireHistoryContract.View {

    private static final String KEY_CONFIG = "config";

    @Restore(KEY_CONFIG)
    private QuestionnaireHistoryConfig mConfig;

    private ExpComSkinHeader mSimpleHeader;

    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;

    private LoadingAndTipView mLoadingAndTipView;

    private RecyclerView mRecyclerView;

    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;

    private QuestionnaireHistoryIntermediary mIntermediary;

    private View mViewLoadingMore;

    private QuestionnaireHistoryContract.Presenter mPresenter;

    public QuestionnaireHistoryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * initPresenter and the row click both read mConfig, so the config passed here has to be
     * non-null for the screen to build.
     */
    public static void launch(Context context, QuestionnaireHistoryConfig config) {
        Intent launcher = new Intent(context, QuestionnaireHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONFIG, config);
        launcher.putExtras(bundle);
        context.startActivity(launcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_questionnaire_activity_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // super injects mDataLayer, which initPresenter reads. initView runs before initPresenter
        // so that the views the Contract.View callbacks touch already exist when the presenter
        // starts.
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the activity is destroyed before afterCreate has built the presenter.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void initPresenter() {
        // The presenter gets the exam id, not the questionnaire id; the questionnaire id and name
        // are only used when opening a result.
        mPresenter = new QuestionnaireHistoryPresenter(getDataLayer().getExamService(),
                this, SchedulerProvider.getInstance(), mConfig.getExamId());
        mPresenter.start();
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mRecyclerView = (RecyclerView) findView(R.id.rv_list);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mSimpleHeader.bindBackAction(this);
        mSimpleHeader.setCenterText(R.string.ele_exp_questionnaire_history_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // A row tap builds a result config from this screen's questionnaire id and name plus the
        // tapped session's id.
        mIntermediary = new QuestionnaireHistoryIntermediary(getBaseContext(), new QuestionnaireHistoryIntermediary.OnItemClick() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(UserExamSession userExamSession) {
                // 跳转到问卷结果页面
                QuestionnaireResultConfig resultConfig = new QuestionnaireResultConfig.Builder()
                        .setQuestionnaireId(mConfig.getQuestionnaireId())
                        .setQuestionnaireName(mConfig.getQuestionnaireName())
                        .setSessionId(userExamSession.getUserExamSessionId())
                        .build();
                QuestionnaireResultActivity.launch(QuestionnaireHistoryActivity.this, resultConfig);
            }
        });
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer is inflated with no parent and kept INVISIBLE rather than GONE, so it still
        // takes up its space; setLoadingMoreIndicator shows and hides it.
        mViewLoadingMore = LayoutInflater.from(getBaseContext()).inflate(R.layout.ele_exp_questionnaire_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                mPresenter.onRefreshing();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLoadingMore() {
                // Passes the number of rows already loaded as the presenter's startId; for
                // example, with 20 rows shown, 20 is passed.
                mPresenter.onLoadingMore(mIntermediary.getItemCount());
            }
        });
    }

    @Override
    public void addHistoryListAndClearOld(List<UserExamSession> userExamSessionList) {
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
    public void setLoadingMoreIndicator(boolean active) {
        // While a page is loading, setEnabled(!active) blocks the pull-to-refresh gesture, and the
        // footer is shown.
        mSwipeRefreshLayout.setLoadingMore(active);
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // true shows the full-screen loading view. false ends whichever gesture indicator is
        // active and hides that view, so one call finishes a refresh, a load-more or an initial
        // load.
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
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
        // With no rows shown, or before the list is built, the error fills the screen as a tip
        // view that restarts the presenter when tapped. With rows present, only a message is shown
        // and the list stays visible.
        if (mIntermediary == null || mIntermediary.getItemCount() <= 0) {
            mLoadingAndTipView.showTipView(R.drawable.ele_exp_questionnaire_empty, msg,
                    new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    mPresenter.start();
                }
            });
        } else {
            showMessage(msg);
        }
    }
}
