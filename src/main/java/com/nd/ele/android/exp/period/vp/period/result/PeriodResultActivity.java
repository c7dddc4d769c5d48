/*
 * Shows the result of a periodic exam: a header with session details, a six-column answer-card
 * grid, a response button and an optional share button. launch puts the config into the intent
 * extras under RESULT_CONFIG, and the same key restores it into mResultConfig. afterCreate builds
 * the views and then creates and starts the presenter. The presenter drives the screen through the
 * contract's View callbacks: refreshView fills the header, and addResultAnswerCardInfos appends
 * grid cells. Loading more passes the current cell count to the presenter, onStop unsubscribes it,
 * and a resume after a pause can start it again.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

/**
 * 结果页
 */
public class PeriodResultActivity extends PeriodBaseCompatActivity implements PeriodResultContract.View {

    private static final String RESULT_CONFIG = "result_config";
    private static final int COLUMN = 6; //结果页数字显示面板每行显示数
    /**
     * Set in onPause and cleared in onReadyResume, so it tells a return from pause apart from the
     * first resume after creation.
     */
    private boolean mIsOnPause;


    @Restore(RESULT_CONFIG)
    private PeriodResultConfig mResultConfig;
    private PeriodResultPresenter mPresenter;
    private PeriodResultHeaderView mHeaderView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private AnswerCardIntermediary mIntermediary;

    //views
    private LoadingAndTipView mViewLoadingAndTip;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private View mViewLoadingMore;
    private RecyclerView mRvAnswerCard;
    private TextView mTvResponse;
    private CircularProgressBar mPbResponseLoading;
    private ExpComSkinHeader mShHeader;

    //data
    private PeriodicResultAndQuestionMark mResultAndQuestionMark;

    /**
     * A null config only logs an error, and no activity is started.
     */
    public static void launch(Context context, PeriodResultConfig config) {
        if (config == null) {
            ExpLog.e("PeriodResultActivity", "config == null");
            return;
        }

        Intent intent = new Intent(context, PeriodResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_CONFIG, config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_period_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Views must exist before the presenter starts, because start can call back into view
        // methods such as setLoadingIndicator.
        initView();
        initPresenter();
    }

    private void initView() {
        mShHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_answer_card);
        mRvAnswerCard = (RecyclerView) findView(R.id.rv_answer_card);
        mTvResponse = (TextView) findView(R.id.tv_response);
        mPbResponseLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);

        // The same layout manager is given to both the RecyclerView and the header/footer adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), COLUMN);
        mRvAnswerCard.setLayoutManager(layoutManager);
        mIntermediary = new AnswerCardIntermediary(getBaseContext());
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mRvAnswerCard.setAdapter(mAdapter);

        // The load-more footer starts INVISIBLE rather than GONE, so it keeps its space;
        // setLoadingMoreIndicator toggles it.
        mViewLoadingMore = LayoutInflater.from(getBaseContext()).inflate(R.layout.ele_exp_ped_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mAdapter.addFooter(mViewLoadingMore);
        mShHeader.bindBackAction(this);
        mTvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickResponse();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // Only answer-card cells are counted here, not the header or footer rows.
                mPresenter.onLoadingMore(mIntermediary.getItemCount());
            }
        });
        // The pull-to-refresh gesture is off from the start.
        mSwipeRefreshLayout.setEnabled(false);
    }

    protected void initPresenter() {
        mPresenter = new PeriodResultPresenter(getDataLayer(), this,
                SchedulerProvider.getInstance(), mResultConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Restarts loading only when coming back from a pause while the loading or tip view still
        // shows, for example an error tip. The first resume after creation has mIsOnPause false,
        // so start is not called twice.
        if (mIsOnPause && mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
            mPresenter.start();
        }
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public Context getStartActivityContext() {
        return this;
    }

    @Override
    public void setRefreshing(boolean refresh) {
        mSwipeRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void refreshView(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        // Kept so that showResponseLoading(false) can later rebuild the response button from it.
        mResultAndQuestionMark = resultAndQuestionMark;
        mShHeader.setCenterText(mPresenter.getExamName());

        addHeaderView();
    }

    @Override
    public void addResultAnswerCardInfos(List<ResultAnswerCardInfo> resultAnswerCardInfos) {
        if (resultAnswerCardInfos != null) {
            // Cells are appended to the ones already shown, and the whole adapter is then
            // refreshed.
            mIntermediary.addData(resultAnswerCardInfos);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addHeaderView() {
        // The header is created and added once; later calls reuse it and only refresh its content.
        if (mHeaderView == null) {
            mHeaderView = new PeriodResultHeaderView(getBaseContext());
            mAdapter.addHeader(mHeaderView);
        }
        // Reads mResultAndQuestionMark, which is set by refreshView just before this call.
        mHeaderView.refreshView(this, mResultAndQuestionMark.getPeriodicExamSession(),
                mResultAndQuestionMark.getUserExamSession(), mResultAndQuestionMark.isCanAnalysis());
    }

    @Override
    public void setResponseBtnContent(String content, boolean enable) {
        mTvResponse.setText(content);
        mTvResponse.setEnabled(enable);
        // Setting the content always hides the response spinner.
        mPbResponseLoading.setVisibility(View.GONE);
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        mPbResponseLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvResponse.setEnabled(!isShow);
        // While loading, the button is blank and disabled. When loading ends, the presenter
        // rebuilds the button from the stored result, which is still null until refreshView has
        // run.
        if (isShow) {
            mTvResponse.setText("");
        } else {
            mPresenter.setResponseBtn(mResultAndQuestionMark);
        }
    }

    @Override
    public void setResponseBtnVisibility(int isVisibility) {
        mTvResponse.setVisibility(isVisibility);
    }


    @Override
    public void showShareBtn() {
        mShHeader.bindRightView(R.drawable.ele_exp_com_selector_header_share2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickShareBtn(getStartActivityContext());
            }
        });
        // Gives the icon-only share button a spoken label for accessibility.
        mShHeader.getRightView().setContentDescription(getString(R.string.ele_exp_com_share));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is passed on; its codes and intent data are sent as the
        // event_authorize_callback app event.
        if (requestCode == 5668) {
            MapScriptable<String, Object> eventParamMap = new MapScriptable<>();
            eventParamMap.put("share_request_code", requestCode);
            eventParamMap.put("share_result_code", resultCode);
            eventParamMap.put("share_data", data);

            AppFactory.instance().triggerEvent(this, "event_authorize_callback",
                    eventParamMap);
        }
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the presenter's subscriptions on stop; onReadyResume may start it again.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void setLoadingMoreIndicator(boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        // The footer's visibility follows the load-more state of the swipe layout.
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            // Hiding the loading view also stops any swipe refresh spinner.
            mSwipeRefreshLayout.setRefreshing(false);
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_ped_empty, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the tip view runs the whole initial load again.
                mPresenter.start();
            }
        });
    }
}
