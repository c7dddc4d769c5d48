/*
 * Shows the result of an online test or exam: a header, an answer-card grid, a response button and
 * a share button, all driven by an OnlineResultContract.Presenter. The static launch method packs
 * an OnlineResultConfig into the intent, and that config reaches the presenter when afterCreate
 * builds the views and starts it. The presenter calls back with refreshView, which stores the
 * result data, and then with showAnswerCard and showResponseLoading, both of which read that
 * stored data. The presenter's subscriptions are cancelled in onStop, and loading is restarted on
 * resume only if the loading/tip view is still showing.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.exception.ExceptionUtils;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

/**
 * 随堂测、考试结果
 */

public class OnlineResultActivity extends PeriodBaseCompatActivity implements OnlineResultContract.View {
    /**
     * Bundle key that launch writes the config under; the mResultConfig field is tagged with the
     * same key.
     */
    private static final String RESULT_CONFIG = "result_config";

    private ExpComSkinHeader mShHeader;
    private LoadingAndTipView mViewLoadingAndTip;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRvAnswerCard;
    private TextView mTvResponse;
    private CircularProgressBar mPbResponseLoading;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private AnswerCardIntermediary mIntermediary;

    @Restore(RESULT_CONFIG)
    private OnlineResultConfig mResultConfig;
    private OnlineResultContract.Presenter mPresenter;
    private OnlineResultHeaderView mHeaderView;
    /**
     * Set only by refreshView; showAnswerCard, addHeaderView and showResponseLoading(false)
     * dereference it, so they must not run before the first refreshView.
     */
    private PeriodicResultAndQuestionMark mResultAndQuestionMark;
    /**
     * Marks that onPause ran, so onReadyResume can tell a return to the screen from the first
     * resume.
     */
    private boolean mIsOnPause;

    /**
     * The iStart timing mark is made even when config is null; its matching iEnd is in
     * refreshView. A null config only logs and returns, so no screen opens.
     */
    public static void launch(Context context, OnlineResultConfig config) {
        ConsumeUtils.iStart("online_result");
        if (config == null) {
            ExpLog.e("PeriodResultActivity", "config == null");
            return;
        }
        Intent i = new Intent(context, OnlineResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_CONFIG, config);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_online_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();

        initPresenter();
    }

    private void initView() {
        mShHeader = findView(R.id.sh_header);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mSwipeRefreshLayout = findView(R.id.srl_answer_card);
        mRvAnswerCard = findView(R.id.rv_answer_card);
        mTvResponse = findView(R.id.tv_response);
        mPbResponseLoading = findView(R.id.pb_exam_statue_loading);

        // Six columns per row; showAnswerCard uses the same number to decide when the grid needs a
        // fixed height.
        GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 6);
        mRvAnswerCard.setLayoutManager(layoutManager);
        mIntermediary = new AnswerCardIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mRvAnswerCard.setAdapter(mAdapter);

        mShHeader.bindBackAction(this);
        mTvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickResponse();
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        // Turns off the pull-to-refresh gesture only; setRefreshing and setLoadingIndicator still
        // drive the spinner from code.
        mSwipeRefreshLayout.setEnabled(false);
    }

    protected void initPresenter() {
        mPresenter = new OnlineResultPresenter(getDataLayer(), this,
                SchedulerProvider.getInstance(), mResultConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // onStop cancels the presenter's work, so a load cut off mid-way would leave the loading
        // view up. Restarting only when that view is visible avoids reloading a screen whose data
        // already arrived.
        if (mIsOnPause && null != mViewLoadingAndTip && View.VISIBLE == mViewLoadingAndTip.getVisibility()) {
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
        // Closes the "online_result" timing opened in launch.
        ConsumeUtils.iEnd("online_result");
        this.mResultAndQuestionMark = resultAndQuestionMark;
        mShHeader.setCenterText(mPresenter.getExamName());
        addHeaderView();
    }

    @Override
    public void showAnswerCard(List<ResultAnswerCardInfo> resultAnswerCardInfos) {
        // No user session means no answer card at all: the intermediary is left unchanged and the
        // adapter is not notified.
        UserExamSession userExamSession = mResultAndQuestionMark.getUserExamSession();
        if (userExamSession != null) {
            mIntermediary.setSessionId(userExamSession.getUserExamSessionId());
            mIntermediary.setUserExamSessionState(userExamSession.getStatus());
            mIntermediary.setCanAnalyse(mResultAndQuestionMark.isCanAnalysis());
            mIntermediary.addData(resultAnswerCardInfos);
            mIntermediary.setExamName(mPresenter.getExamName());
            mAdapter.notifyDataSetChanged();
            // The grid is capped at 105dp once there are more than one row of six items. For
            // example, 7 items get the cap, while 6 items keep the layout's own height.
            if (mIntermediary.getItemCount() > 6) {
                ViewGroup.LayoutParams params = mRvAnswerCard.getLayoutParams();
                params.height = ResourceUtils.dpToPx(getBaseContext(), 105);
                mRvAnswerCard.setLayoutParams(params);
            }
        }
    }

    private void addHeaderView() {
        // The header is created and added to the adapter once. Later refreshes only rebind its
        // data, so repeated refreshView calls do not stack extra headers.
        if (mHeaderView == null) {
            mHeaderView = new OnlineResultHeaderView(getBaseContext());
            mAdapter.addHeader(mHeaderView);
        }
        mHeaderView.refreshView(this,
                mResultAndQuestionMark.getPeriodicExamSession(),
                mResultAndQuestionMark.getUserExamSession(),
                mResultAndQuestionMark.isCanAnalysis(),
                mPresenter.getExamName());
    }

    @Override
    public void setResponseBtnContent(String content, boolean enable) {
        mTvResponse.setText(content);
        mTvResponse.setEnabled(enable);
        mPbResponseLoading.setVisibility(View.GONE);
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        // Showing the spinner also disables the button and blanks its text. Hiding it hands the
        // button back to the presenter, which recomputes the text and state from the stored
        // result.
        mPbResponseLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvResponse.setEnabled(!isShow);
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
        mShHeader.getRightView().setContentDescription(getString(R.string.ele_exp_com_share));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled. Its request code, result code and returned intent are
        // forwarded unchanged as an "event_authorize_callback" event through AppFactory, and all
        // other results are ignored.
        if (requestCode == 5668) {
            MapScriptable<String, Object> map = new MapScriptable<>();
            map.put("share_request_code", requestCode);
            map.put("share_result_code", resultCode);
            map.put("share_data", data);
            AppFactory.instance().triggerEvent(this, "event_authorize_callback", map);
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
        // Null check covers a stop before initPresenter has run.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Showing loading returns early. Only the hide path also stops the swipe spinner, so a
        // spinner started through setRefreshing stays up until loading ends.
        if (active) {
            mViewLoadingAndTip.showLoadingView();
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mViewLoadingAndTip.dismissLoadingView();
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        // A null throwable gives a null message and is still passed to transformExceptionType. The
        // retry click restarts the presenter from scratch.
        String message = throwable == null ? null : throwable.getMessage();
        mViewLoadingAndTip.showError(ExceptionUtils.transformExceptionType(throwable), message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.start();
                    }
                });
    }

}
