/*
 * Runs the preparation screen for a single ability exam. launch packs an AbilityPrepareConfig into
 * the Intent, and afterCreate reads the exam id from it, binds the views and click listeners, then
 * creates and starts the presenter. From then on the presenter updates the screen through the
 * AbilityPrepareContract.View methods below, and this activity passes clicks, resume and stop on
 * to it. Two flags, mIsRefreshByResume and mIsOnPause, decide whether coming back to the screen
 * reloads the exam detail.
 */
package com.nd.ele.android.exp.ability.vp.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseCompatActivity;
import com.nd.ele.android.exp.ability.vp.history.AbilityHistoryListActivity;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.ability.AbilityExam;
import com.nd.ele.android.exp.data.model.ability.AbilityExamDetail;
import com.nd.ele.android.exp.data.model.ability.AbilityExamUser;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.velsavan.android.rt.RichTextView;

public class AbilityPrepareActivity extends AbilityBaseCompatActivity implements AbilityPrepareContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "AbilityPrepareActivity";

    private static final String PREPARE_CONFIG = "prepare_config";

    /**
     * Filled from the PREPARE_CONFIG extra written by getIntent. initData reads it without a null
     * check, so the activity must be started through launch or with an equal extra.
     */
    @Restore(PREPARE_CONFIG)
    private AbilityPrepareConfig mAbilityPrepareConfig;

    /*****************************************************
     * View
     *****************************************************/

    private ExpComSimpleHeader mSimpleHeader;

    /**
     * Overlay for the loading state and for error tips; the retry in showErrorIndicator restarts
     * the presenter from here.
     */
    private LoadingAndTipView mLoadingAndTipView;

    /**
     * Pull-to-refresh is disabled in initView, but its refreshing state is still set by
     * onReadyResume, setRefreshing and setLoadingIndicator, and it is read again on resume.
     */
    private SwipeRefreshLayoutPlus mSrlPrepare;

    private TextView mTvResponse;

    private TextView mTvResponseHistory;

    private TextView mTvTimeRequirement;

    /**
     * Its id goes to the presenter through getEnrollContainerId; setEnrollVisibility always shows
     * it opposite to the response button.
     */
    private FrameLayout mFlEnrollContainer;

    private TextView mTvHint;

    private TextView mTvResponseRanking;

    /**
     * Spinner that takes the place of the response button text while showResponseLoading(true) is
     * in effect.
     */
    private CircularProgressBar mPbResponseLoading;

    private LinearLayout mLlResponseDuration;

    private TextView mTvResponseDuration;

    private RichTextView mRtvDescription;

    /*****************************************************
     * Data
     *****************************************************/

    private String mAbilityExamId;

    /**
     * Set by startResponse, by the refresh event and by the presenter; the next onReadyResume
     * clears it and reloads the detail.
     */
    private boolean mIsRefreshByResume;

    /**
     * True from onPause until the next onReadyResume, so resume can redo a refresh that was still
     * running when the screen paused.
     */
    private boolean mIsOnPause;

    /**
     * Last detail accepted by refreshView; it is handed back to the presenter when the response
     * loading ends, and it is null until the first load.
     */
    private AbilityExamDetail mExamDetail;

    /**
     * Cached from the presenter in refreshView and passed to the history screen; it stays 0 until
     * a detail has arrived.
     */
    private int mPassModel;

    /*****************************************************
     * Presenter
     *****************************************************/

    private AbilityPrepareContract.Presenter mPresenter;

    /**
     * 启动AbilityPrepareActivity
     *
     * @param context 上下文
     * @param config  配置信息
     */
    public static void launch(Context context, AbilityPrepareConfig config) {
        // A null config is only logged and nothing is started.
        if (config == null) {
            ExpLog.e(TAG, "config == null");
        } else {
            Intent intent = getIntent(context, config);
            context.startActivity(intent);
        }
    }

    /**
     * 启动AbilityPrepareActivity
     *
     * @param context 上下文
     * @param config  配置信息
     * @param flags   Intent标记
     */
    public static void launch(Context context, AbilityPrepareConfig config, int flags) {
        if (config == null) {
            ExpLog.e(TAG, "config == null");
        } else {
            Intent intent = getIntent(context, config);
            // setFlags replaces the Intent's flags instead of adding to them.
            intent.setFlags(flags);
            context.startActivity(intent);
        }
    }

    private static Intent getIntent(Context context, AbilityPrepareConfig config) {
        Intent intent = new Intent(context, AbilityPrepareActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the @Restore key on mAbilityPrepareConfig, or the config is not
        // restored.
        bundle.putSerializable(PREPARE_CONFIG, config);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ability_activity_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // The order matters. The exam id must exist before the presenter is built with it, and the
        // views must be looked up before listeners are set on them. The presenter starts last so
        // its callbacks find bound views.
        initData();
        initView();
        initClickEvent();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new AbilityPreparePresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mAbilityExamId);
        mPresenter.start();
    }

    @Override
    public int getEnrollContainerId() {
        return R.id.enroll_container;
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();

        // The presenter is told about the resume before any detail reload below.
        if (mPresenter != null) {
            mPresenter.onResume();
        }

        //刷新详情
        if (mIsRefreshByResume || (mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing())) {
            // The reload runs when a refresh was requested, or when a refresh was still showing at
            // pause, since onStop drops subscriptions. For example, tapping respond sets the flag,
            // and returning clears it and reloads once. The flag is cleared first so a later
            // resume does not repeat the reload.
            mIsRefreshByResume = false;

            mSrlPrepare.setRefreshing(true);
            mPresenter.getExamDetail();
        }

        // Cleared only after the check above, which needs to see the pause.
        if (mIsOnPause) {
            mIsOnPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Presenter work is dropped whenever the screen stops, which is why a resume may have to
        // reload.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ServerTimeUtils.onDestroy();
    }

    private void initData() {
        // The exam id is read once; the presenter is given this value.
        mAbilityExamId = mAbilityPrepareConfig.getAbilityExamId();
    }

    protected void initView() {
        mSimpleHeader = (ExpComSimpleHeader) findView(R.id.sh_header);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);
        mTvTimeRequirement = (TextView) findView(R.id.tv_time_requirement);
        mTvResponseRanking = (TextView) findView(R.id.tv_response_ranking);
        mTvResponseHistory = (TextView) findView(R.id.tv_response_history);
        mTvResponse = (TextView) findView(R.id.tv_response);
        mPbResponseLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);
        mFlEnrollContainer = (FrameLayout) findView(R.id.enroll_container);
        mLlResponseDuration = (LinearLayout) findView(R.id.ll_response_duration);
        mTvResponseDuration = (TextView) findView(R.id.tv_response_duration);
        mRtvDescription = (RichTextView) findView(R.id.tv_description_content);

        mSrlPrepare.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));

        //暂不支持下拉刷新
        mSrlPrepare.setEnabled(false);

        mTvHint = (TextView) findView(R.id.tv_hint);
    }

    protected void initClickEvent() {
        mSimpleHeader.bindBackAction(this);
        mTvResponse.setOnClickListener(this);
        mTvResponseHistory.setOnClickListener(this);
        mSrlPrepare.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Only a pull gesture reaches this method, and pulling is disabled, so reloads mostly come
        // from onReadyResume.
        mPresenter.getExamDetail();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks on the same view id are ignored.
        if (!FastClickUtil.isFastDoubleClick(v.getId())) {
            switch (v.getId()) {
                //响应
                case R.id.tv_response:
                    // The presenter decides what to do and may call back startResponse.
                    mPresenter.clickResponseBtn();
                    break;
                //历史记录
                case R.id.tv_response_history:
                    // The history list gets the presenter's exam id and the pass model cached by
                    // the last refreshView.
                    AbilityHistoryListActivity.launch(this, new AbilityHistoryListActivity.Config.Builder()
                            .setOnlineExamId(mPresenter.getExamId())
                            .setPassModel(mPassModel)
                            .build());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void startResponse(String measureId) {
        // Asks for a reload when the user comes back from answering, and disables the button so it
        // cannot fire twice before the presenter handles the click.
        mIsRefreshByResume = true;
        setResponseBtnEnable(false);
        mPresenter.handleResponseClick();
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        // Spinner and button move in opposite directions. While loading, the text is cleared so
        // only the spinner shows. When loading ends, the presenter rebuilds the button from
        // mExamDetail.
        mPbResponseLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        setResponseBtnEnable(!isShow);
        if (isShow) {
            mTvResponse.setText("");
        } else {
            mPresenter.setResponseStatue(mExamDetail);
        }
    }

    @Override
    public void refreshView(AbilityExamDetail examDetail) {
        // A null detail is logged and the screen keeps its old state.
        if (examDetail == null) {
            ExpLog.e(TAG, "periodicExamDetail is null!");
            return;
        }
        // The detail and the pass model are stored before the exam null check, so a detail without
        // an exam still updates both.
        mExamDetail = examDetail;

        mPassModel = mPresenter.getPassModel();
        AbilityExam.Exam exam = examDetail.getExam();

        if (exam == null) {
            ExpLog.e(TAG, "periodicExam is null!");
            return;
        }

        mSimpleHeader.setCenterText(exam.getName());

        // The history button appears only when the user has a non-empty latest submit time.
        setHistoryBtnState(examDetail);

        long duration = exam.getAnswerTime();
        // An answer time of zero or less hides the duration row. Otherwise the value is shown
        // after integer division by 60, so 5400 shows 90 and 90 shows 1.
        if (duration <= 0) {
            mLlResponseDuration.setVisibility(View.GONE);
        } else {
            mLlResponseDuration.setVisibility(View.VISIBLE);
            mTvResponseDuration.setText(AppContextUtil.getString(R.string.ele_exp_ability_duration, duration / 60));
        }

        showExamTime(exam);

        String description = exam.getDescription();
        // An empty description leaves whatever rich text was shown before.
        if (!TextUtils.isEmpty(description)) {
            mRtvDescription.setHtmlFromString(description);
        }

        //作答答题排名
        mTvResponseRanking.setVisibility(View.GONE);
    }

    private void showExamTime(AbilityExam.Exam exam) {
        // The start and end times are each formatted, then put into the date-to-date string.
        String timePeriod = getString(R.string.ele_exp_ability_date_to_date,
                TimeUtils.dateToYMDhhmmString(exam.getStartTime()),
                TimeUtils.dateToYMDhhmmString(exam.getEndTime()));

        mTvTimeRequirement.setText(timePeriod);
    }

    private void setHistoryBtnState(AbilityExamDetail examDetail) {
        boolean isShowHistoryBtn;
        AbilityExamUser abilityExamUser = examDetail.getAbilityExamUser();
        isShowHistoryBtn = abilityExamUser != null && !TextUtils.isEmpty(abilityExamUser.getLatestSubmitTime());
        mTvResponseHistory.setVisibility(isShowHistoryBtn ? View.VISIBLE : View.GONE);
    }

    @ReceiveEvents(name = "ele.exp.ped.refresh_prepare_fragment")
    private void refreshStatus() {
        ExpLog.d(TAG, "refreshStatus");

        // The sticky event is cleared so it is not delivered again. This only sets the flag, and
        // the reload waits for the next resume.
        EventBus.clearStickyEvents("ele.exp.ped.refresh_prepare_fragment");
        mIsRefreshByResume = true;
    }

    @Override
    public void setResponseBtnContent(int contentId, boolean enable) {
        // Looks up the string resource, then uses the String overload.
        setResponseBtnContent(AppContextUtil.getString(contentId), enable);
    }

    @Override
    public void setResponseBtnContent(String content,  boolean enable) {
        // Showing button text always hides the enroll container and the spinner, and sets the
        // click listener again.
        setEnrollVisibility(false);
        mTvResponse.setText(content);
        setResponseBtnEnable(enable);
        mTvResponse.setOnClickListener(this);
        mPbResponseLoading.setVisibility(View.GONE);
    }


    @Override
    public void setResponseBtnEnable(boolean enable) {
        mTvResponse.setEnabled(enable);
    }

    @Override
    public void setIsRefreshByResume(boolean isRefreshByResume) {
        mIsRefreshByResume = isRefreshByResume;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSrlPrepare.setRefreshing(refreshing);
    }

    @Override
    public void setEnrollVisibility(boolean enrollVisibility) {
        // Nothing changes if the container was not found, and the button is always shown opposite
        // to the container.
        if (mFlEnrollContainer != null) {
            mFlEnrollContainer.setVisibility(enrollVisibility ? View.VISIBLE : View.GONE);
            mTvResponse.setVisibility(enrollVisibility ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setEnrollHintVisibility(boolean visibility) {
        mTvHint.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isEnrollContainChild() {
        // The container counts as filled once it holds at least one child.
        return mFlEnrollContainer != null && mFlEnrollContainer.getChildCount() != 0;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            // Ending a load also stops the refresh spinner, so both indicators end together.
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_ability_exam_empty, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs start again, the same full load as in initPresenter.
                mPresenter.start();
            }
        });
    }

    @Override
    public void showToast(String msg) {
       showMessage(msg);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
