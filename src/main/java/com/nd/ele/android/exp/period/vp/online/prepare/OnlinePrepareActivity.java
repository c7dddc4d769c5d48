/*
 * Shows the preparation page for one periodic exam, online or offline, and shows the user's
 * current or best result on it. launch puts an OnlinePrepareConfig into the Intent under
 * PREPARE_CONFIG, and @Restore binds that same key to mPrepareConfig. afterCreate binds views and
 * click handlers, then builds and starts OnlinePreparePresenter. The presenter fills the page
 * through the View contract callbacks: refreshView, showAnswerCard, setResponseBtnContent,
 * showAnalyseBtn and the loading and error methods. Event-bus events, together with the
 * mIsRefreshByResume, mIsOnPause and mIsFromScoreResultActivity flags, decide whether resuming
 * reloads the exam detail and which result block refreshView shows.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.RingProgressBar;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.utils.BizViewUtil;
import com.nd.ele.android.exp.core.utils.ConfigUtil;
import com.nd.ele.android.exp.data.exception.ExceptionUtils;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineExam;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodConfig;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.common.helper.GoPageHelper;
import com.nd.ele.android.exp.period.common.util.PeriodTimeUtils;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.ele.android.exp.period.vp.offline.history.OfflineHistoryListActivity;
import com.nd.ele.android.exp.period.vp.offline.history.OfflineHistoryListConfig;
import com.nd.ele.android.exp.period.vp.online.history.OnlineHistoryListActivity;
import com.nd.ele.android.exp.period.vp.online.result.AnswerCardIntermediary;
import com.nd.ele.android.exp.period.vp.online.result.ResultAnswerCardInfo;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

public class OnlinePrepareActivity extends PeriodBaseCompatActivity implements OnlinePrepareContract.View, View.OnClickListener {

    private static final String TAG = "OnlinePrepareActivity";

    private static final String PREPARE_CONFIG = "prepare_config";

    private ExpComSkinHeader mSimpleHeader;
    private LoadingAndTipView mLoadingAndTipView;
    private SwipeRefreshLayoutPlus mSrlPrepare;
    private ScrollView mSvDescription;
    private ImageView mIvCover;
    private RelativeLayout mRlRankingLayout;
    private RelativeLayout mRlHistoryLayout;
    private RelativeLayout mRlInstructionLayout;
    private TextView mTvRanking;
    private TextView mTvHistory;
    private TextView mTvInstruction;
    private RelativeLayout mRlResult;
    private RingProgressBar mRpbResult;
    private TextView mTvResultTitle;
    private TextView mTvResultPassStatus;
    private TextView mTvResultValue;
    private TextView mTvResultUnit;
    private TextView mTvResultCorrectCount;
    private TextView mTvResultTime;
    private TextView mTvAnalyse;
    private LinearLayout mLlAnswerCard;
    private RecyclerView mRvAnswerCard;
    private LinearLayout mLlQuestionCountLayout;
    private TextView mTvQuestionCount;
    private LinearLayout mLlResponseDurationLayout;
    private TextView mTvResponseDuration;
    private TextView mTvPassStandardTitle;
    private TextView mTvPassStandard;
    private LinearLayout mLlPlaceLayout;
    private TextView mTvPlace;
    private LinearLayout mLlFieldTimeLayout;
    private TextView mTvFieldTime;
    private TextView mTvTimeRequirement;
    private LinearLayout mLlAttachmentLayout;
    private TextView mTvAttachment;

    private Button mBtnResponse;
    private CircularProgressBar mPbResponseLoading;

    private LinearLayout mLlCtf;
    private Button mBtnCtfState;
    private TextView mTvApplyCtfTip;

    /**
     * Must be present once the activity is created: initData, isOnline and initPresenter use it
     * without a null check.
     */
    @Restore(PREPARE_CONFIG)
    private OnlinePrepareConfig mPrepareConfig;
    /**
     * Null until refreshView accepts a detail whose periodic exam is non-null. showAnswerCard,
     * setOfflineInfo, isShowCertificate and the offline history click read it without a check, so
     * they rely on refreshView having run first.
     */
    private OnlineExamDetail mOnlineExamDetail;          // 考试数据信息
    /**
     * Rebuilt together with mAdapter on every showAnswerCard call; the previous card data is not
     * reused.
     */
    private AnswerCardIntermediary mIntermediary;
    private OnlinePrepareContract.Presenter mPresenter;
    private RecyclerViewHeaderFooterAdapter mAdapter;

    private String mInstructionContent;
    private String mOnlineExamId;

    /**
     * Copied from the presenter in refreshView before setResult runs, because showScore reads it
     * to choose between the accuracy display and the score display.
     */
    private int mPassModel;
    /**
     * Set in onPause and cleared at the end of onReadyResume, so it is true only during the first
     * resume after a pause.
     */
    private boolean mIsOnPause;
    /**
     * Requests one reload of the exam detail on the next onReadyResume. It is set by goResponse,
     * by the refresh_prepare_fragment event and by the presenter, and it is reset before the
     * reload starts.
     */
    private boolean mIsRefreshByResume;
    /**
     * Set by the ON_PREPARE_SHOW_CURRENT_RESULT event and cleared by goResponse; while true,
     * setResult prefers the current session's result over the best one.
     */
    private boolean mIsFromScoreResultActivity;

    private FrameLayout mFlEnrollContainer;
    private TextView mTvHint;

    /**
     * Separator placed between a label and its value in the result and wait-mark lines.
     */
    private static final String TITLE_SPACE = "   ";


    /**
     * The two timing marks start before the null check, so a null config still records them but
     * opens nothing and only logs. The config travels as a Serializable extra.
     */
    public static void launch(Context context, OnlinePrepareConfig config) {
        ConsumeUtils.iStart("online_prepare");
        ConsumeUtils.dStart("online_prepare_on_create");
        if (config == null) {
            ExpLog.e("PeriodPrepareActivity", "config == null");
            return;
        }
        Intent intent = new Intent(context, OnlinePrepareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PREPARE_CONFIG, config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_online_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        initData();
        initView();
        initClickEvent();

        ConsumeUtils.dEnd("online_prepare_on_create");

        initPresenter();

        supportAccessibility();
    }

    /**
     * The presenter receives this activity as its view and the same config. start() is called
     * immediately here, and again by the retry action in showErrorIndicator.
     */
    private void initPresenter() {
        mPresenter = new OnlinePreparePresenter(
                getDataLayer().getOnlineExamGatewayService(),
                getDataLayer().getAnswerService(),
                getDataLayer().getExamService(),
                this,
                SchedulerProvider.getInstance(),
                mPrepareConfig);
        mPresenter.start();
    }


    @Override
    public void onReadyResume() {
        super.onReadyResume();
        if (mIsRefreshByResume || (mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing())) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getOnlineExamDetail();
        }
        // Clearing the flag here limits the interrupted-load check to the first resume after each
        // pause.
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
        // The exam id is cached once and later passed to history pages, the certificate event and
        // the analysis lookups.
        mOnlineExamId = mPrepareConfig.getOnlineExamId();
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);
        mSvDescription = (ScrollView) findView(R.id.sv_description);
        mIvCover = (ImageView) findView(R.id.iv_cover);
        mRlRankingLayout = (RelativeLayout) findView(R.id.rl_ranking);
        mRlHistoryLayout = (RelativeLayout) findView(R.id.rl_history);
        mRlInstructionLayout = (RelativeLayout) findView(R.id.rl_instruction);
        mTvRanking = (TextView) findView(R.id.tv_ranking);
        mTvHistory = (TextView) findView(R.id.tv_history);
        mTvInstruction = (TextView) findView(R.id.tv_instruction);
        mRlResult = (RelativeLayout) findView(R.id.rl_result);
        mRpbResult = (RingProgressBar) findView(R.id.rpb_result);
        mTvResultTitle = (TextView) findView(R.id.tv_best_result_title);
        mTvResultPassStatus = (TextView) findView(R.id.tv_best_result_pass_state);
        mTvResultValue = (TextView) findView(R.id.tv_best_result_value);
        mTvResultUnit = (TextView) findView(R.id.tv_best_result_unit);
        mTvResultCorrectCount = (TextView) findView(R.id.tv_result_correct_count);
        mTvResultTime = (TextView) findView(R.id.tv_result_duration);
        mTvAnalyse = (TextView) findView(R.id.tv_analyse);
        mLlAnswerCard = (LinearLayout) findView(R.id.ll_answer_card);
        mRvAnswerCard = (RecyclerView) findView(R.id.rv_answer_card);
        mLlQuestionCountLayout = (LinearLayout) findView(R.id.ll_question_count);
        mTvQuestionCount = (TextView) findView(R.id.tv_question_count);
        mLlResponseDurationLayout = (LinearLayout) findView(R.id.ll_response_duration);
        mTvResponseDuration = (TextView) findView(R.id.tv_response_duration);
        mTvPassStandardTitle = (TextView) findView(R.id.tv_pass_standard_title);
        mTvPassStandard = (TextView) findView(R.id.tv_pass_standard);
        mLlPlaceLayout = (LinearLayout) findView(R.id.ll_place);
        mTvPlace = (TextView) findView(R.id.tv_place);
        mLlFieldTimeLayout = (LinearLayout) findView(R.id.ll_field_time);
        mTvFieldTime = (TextView) findView(R.id.tv_field_time);
        mTvTimeRequirement = (TextView) findView(R.id.tv_time_requirement);
        mLlAttachmentLayout = (LinearLayout) findView(R.id.ll_attachment);
        mTvAttachment = (TextView) findView(R.id.tv_attachment);

        mFlEnrollContainer = (FrameLayout) findView(R.id.enroll_container);

        mBtnResponse = (Button) findView(R.id.tv_response);
        mPbResponseLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);

        mLlCtf = (LinearLayout) findView(R.id.ll_certificate);
        mBtnCtfState = (Button) findView(R.id.btn_ctf_state);
        mTvApplyCtfTip = (TextView) findView(R.id.tv_apply_ctf_tip);

        // Pull-to-refresh is disabled for the user. The layout still serves as a progress spinner
        // through setRefreshing and onReadyResume, and it is linked to the description ScrollView.
        mSrlPrepare.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));
        mSrlPrepare.setEnabled(false);//不支持下拉刷新

        mTvHint = (TextView) findView(R.id.tv_hint);
    }

    /**
     * Gives the three entry rows button-style content descriptions for screen readers.
     */
    private void supportAccessibility() {
        AccessibilityUtils.setBtnContentDescription(mRlRankingLayout, R.string.ele_exp_ped_ranking);
        AccessibilityUtils.setBtnContentDescription(mRlHistoryLayout, R.string.ele_exp_ped_history_score);
        AccessibilityUtils.setBtnContentDescription(mRlInstructionLayout, R.string.ele_exp_ped_instruction);
    }

    @Override
    public void showWrongQuestionBtn(boolean isShow) {
        if (isShow) {
            mSimpleHeader.bindRightView(0, getString(R.string.ele_exp_ped_wrong_question), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnlineExamDetail != null) {
                        OnlineExam onlineExam = mOnlineExamDetail.getOnlineExam();
                        if (onlineExam != null) {
                            GoPageHelper.toWqOnlineExamList(OnlinePrepareActivity.this, onlineExam.getName(), onlineExam.getId());
                        }
                    }
                }
            });
        } else {
            mSimpleHeader.bindRightView(0, null, null);
        }
    }


    /**
     * The response button listener is attached here only in online mode. setResponseBtnContent
     * attaches it later in both modes, and setResponseBtnEnable keeps the button disabled offline.
     */
    protected void initClickEvent() {
        mSimpleHeader.bindBackAction(getActivity());
        if (isOnline()) {
            mBtnResponse.setOnClickListener(this);
        }

        mRlRankingLayout.setOnClickListener(this);
        mRlHistoryLayout.setOnClickListener(this);
        mRlInstructionLayout.setOnClickListener(this);

        mTvApplyCtfTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }

        final int vId = v.getId();
        if (vId == R.id.tv_response) {
            mPresenter.clickResponseBtn();
        } else if (vId == R.id.rl_ranking) {
            onRankClick(v);
        } else if (vId == R.id.rl_history) {
            // Online history needs the exam id and pass model. Offline history also needs the
            // periodic exam's name, and it logs and stops if the loaded detail has none.
            if (isOnline()) {
                OnlineHistoryListActivity.launch(this, new OnlineHistoryListActivity.Config.Builder()
                        .setOnlineExamId(mOnlineExamId)
                        .setPassModel(mPassModel)
                        .build());
            } else {
                PeriodicExam periodicExam = mOnlineExamDetail.getPeriodicExam();
                if (periodicExam == null) {
                    ExpLog.e(TAG, "periodicExam is null!");
                    return;
                }
                OfflineHistoryListActivity.launch(this, new OfflineHistoryListConfig.Builder()
                        .setOnlineExamId(mOnlineExamId)
                        .setExamName(periodicExam.getName())
                        .build());
            }
        } else if (vId == R.id.rl_instruction) {
            ResponseDescribeActivity.launch(this, mInstructionContent);
        } else if (vId == R.id.tv_apply_ctf_tip) {
            // Scrolls to the certificate block, assuming it sits at the end of the content: the
            // target is the content height minus the block height. For example, content of 2000 px
            // and a block of 300 px give y 1700, which brings the block's top to the top of the
            // view. ScrollView clamps targets beyond its range.
            int contentHeight = mSvDescription.getChildAt(0).getMeasuredHeight();
            mSvDescription.smoothScrollTo(0, contentHeight - mLlCtf.getMeasuredHeight());
        }
    }

    /**
     * The rank URL is built from the detail's rank configs, the presenter's exam id and the
     * project id. Nothing happens before a detail has loaded or when the URL is empty.
     */
    private void onRankClick(View v) {
        if (mOnlineExamDetail == null) {
            return;
        }
        String rankUrl = ConfigUtil.getRankUrl(mOnlineExamDetail.getRankConfigs(), mPresenter.getExamId(), ElearningConfigs.getProjectId());
        if (!TextUtils.isEmpty(rankUrl)) {
            ExpGoPageHelper.goPage(this, rankUrl);
        }
    }

    private boolean isOnline() {
        return mPrepareConfig.isOnline();
    }


    @Override
    public void goResponse() {
        mIsRefreshByResume = true;
        mIsFromScoreResultActivity = false;
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        setResponseBtnEnable(!isShow);
        mPbResponseLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            mBtnResponse.setText("");
        } else {
            mPresenter.setResponseStatue(mOnlineExamDetail);
        }
    }

    @Override
    public void refreshView(OnlineExamDetail onlineExamDetail) {
        ConsumeUtils.iEnd("online_prepare");
        if (onlineExamDetail == null) {
            ExpLog.e(TAG, "examDetail is null!");
            return;
        }
        PeriodicExam periodicExam = onlineExamDetail.getPeriodicExam();
        if (periodicExam == null) {
            ExpLog.e(TAG, "periodicExam is null!");
            return;
        }
        mOnlineExamDetail = onlineExamDetail;
        mPassModel = mPresenter.getPassModel();
        mSimpleHeader.setCenterText(periodicExam.getName());
        // The cover image loads asynchronously, with the bundled placeholder shown until it
        // arrives.
        Glide.with(getBaseContext()).load(periodicExam.getCoverUrl()).placeholder(R.drawable.ele_exp_ped_bg_cover).into(mIvCover);
        setHistoryBtnState();
        setRankingBtnState(onlineExamDetail);
        setResult(onlineExamDetail, periodicExam.getTotalScore());

        if (isOnline()) {
            mLlQuestionCountLayout.setVisibility(View.VISIBLE);
            mTvQuestionCount.setText(
                    AppContextUtil.getString(R.string.ele_exp_ped_question_count, periodicExam.getQuestionNumber()));
        } else {
            mLlQuestionCountLayout.setVisibility(View.GONE);
        }

        // The answer time is divided by 60 with integer division before formatting; for example,
        // 5430 shows as 90 and the remainder is dropped. Zero, negative values and offline mode
        // hide the row.
        long duration = periodicExam.getAnswerTime();
        if (duration > 0 && isOnline()) {
            mLlResponseDurationLayout.setVisibility(View.VISIBLE);
            mTvResponseDuration.setText(AppContextUtil.getString(R.string.ele_exp_ped_duration, duration / 60));
        } else {
            mLlResponseDurationLayout.setVisibility(View.GONE);
        }

        // 1: pass by accuracy, 2: no pass standard, otherwise pass by score
        if (mPassModel == 1) {
            // If the session or its exam is missing, the title and standard keep whatever text
            // they had before.
            PeriodicExamSession periodicExamSession = onlineExamDetail.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    int accuracy = exam.getPassAccuracy();
                    mTvPassStandardTitle.setText(R.string.ele_exp_ped_pass_accuary_title);
                    mTvPassStandard.setText(accuracy + "%");
                }
            }
        } else if (mPassModel == 2) {
            mTvPassStandardTitle.setVisibility(View.GONE);
            mTvPassStandard.setVisibility(View.GONE);
        } else {
            // The score standard string is formatted with the total score followed by the pass
            // score.
            mTvPassStandardTitle.setText(R.string.ele_exp_ped_pass_score_title);
            mTvPassStandard.setText(getString(
                    R.string.ele_exp_ped_pass_score, periodicExam.getTotalScore(), periodicExam.getPassScore()));
        }

        showExamTime(onlineExamDetail);

        // Kept for the instruction row, which passes it to ResponseDescribeActivity on click.
        mInstructionContent = periodicExam.getDescription();

        setOfflineInfo();

        // The certificate block is handled only in online mode; offline, its views keep their
        // layout defaults.
        if(isOnline()){
            isShowCertificate();
        }

    }

    @Override
    public void showAnswerCard(List<ResultAnswerCardInfo> resultAnswerCardInfos, boolean canAnalyse) {
        UserExamSession userExamSession = mOnlineExamDetail.getUserExamSession();
        if (userExamSession != null) {
            mLlAnswerCard.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 6);
            mRvAnswerCard.setLayoutManager(layoutManager);
            mIntermediary = new AnswerCardIntermediary(this, userExamSession.getStatus(), canAnalyse, userExamSession.getUserExamSessionId(), mPresenter.getExamName());
            mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
            mIntermediary.addData(resultAnswerCardInfos);
            mRvAnswerCard.setAdapter(mAdapter);
            if (mIntermediary.getItemCount() > 6) {
                ViewGroup.LayoutParams params = mRvAnswerCard.getLayoutParams();
                params.height = ResourceUtils.dpToPx(getBaseContext(), 105f);
                mRvAnswerCard.setLayoutParams(params);
            }
        }
    }

    /**
     * The tip and the block are hidden first, so they stay hidden when the biz-view config
     * disables certificates. Otherwise an app-factory event carries the exam id, the fragment
     * manager, the fl_certificate container id and the state button, so its handler can fill the
     * container and drive the button. The tip reappears only through the ON_EXAM_CTF_APPLICABLE
     * event.
     */
    private void isShowCertificate() {
        mTvApplyCtfTip.setVisibility(View.GONE);
        mLlCtf.setVisibility(View.GONE);
        boolean shouldShow = BizViewUtil.certEnabled(mOnlineExamDetail.getBizViewConfig());
        if (!shouldShow) {
            return;
        }
        MapScriptable<Object, Object> mapScriptable = new MapScriptable<>();
        mapScriptable.put("object_id", mOnlineExamId);
        mapScriptable.put("FRAGMENT_MANAGER", getSupportFragmentManager());
        mapScriptable.put("FRAME_LAYOUT_ID", R.id.fl_certificate);
        mapScriptable.put("CTF_BTN", mBtnCtfState);
        AppFactory.instance().triggerEvent(this, "EVENT_FILL_EXAM_WITH_CTF", mapScriptable);
        mLlCtf.setVisibility(View.VISIBLE);
    }

    /**
     * The place row is shown only for a non-empty exam area. A non-empty attachment name is
     * underlined, and tapping it only shows a tip message.
     */
    private void setOfflineInfo() {
        OnlineExam onlineExam = mOnlineExamDetail.getOnlineExam();
        if (onlineExam == null) {
            return;
        }
        if (TextUtils.isEmpty(onlineExam.getExamArea())) {
            mLlPlaceLayout.setVisibility(View.GONE);
        } else {
            mLlPlaceLayout.setVisibility(View.VISIBLE);
            mTvPlace.setText(onlineExam.getExamArea());
        }
        if (!TextUtils.isEmpty(onlineExam.getAttachmentNameStr())) {
            mLlAttachmentLayout.setVisibility(View.VISIBLE);
            mTvAttachment.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvAttachment.setText(onlineExam.getAttachmentNameStr());
            mTvAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(R.string.ele_exp_ped_attachment_click_tip);
                }
            });
        } else {
            mLlAttachmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * First, the field-time row shows the session's start and end as HH:mm, unless the user status
     * is 5 or 6. Then the period config's type can hide that row again and sets the time
     * requirement text. With no period config, the requirement text is left unchanged. The
     * periodic exam was already checked non-null in refreshView.
     */
    private void showExamTime(OnlineExamDetail onlineExamDetail) {
        PeriodicExamSession periodicExamSession = onlineExamDetail.getPeriodicExamSession();
        if (periodicExamSession != null && isShowFieldTime(onlineExamDetail.getPeriodicExamUserStatus())) {
            String timeZone = TimeUtils.dateToHhmmString(periodicExamSession.getStartTime()) + " - " + TimeUtils.dateToHhmmString(periodicExamSession.getEndTime());
            mTvFieldTime.setText(timeZone);
            mLlFieldTimeLayout.setVisibility(View.VISIBLE);
        } else {
            mLlFieldTimeLayout.setVisibility(View.GONE);
        }

        PeriodConfig periodConfig = onlineExamDetail.getPeriodicExam().getPeriodConfig();
        if (periodConfig == null) {
            return;
        }

        // Date-only range shared by types 1 and 2. It is built even for types 0 and 3, which do
        // not use it.
        String timeDay = getString(
                R.string.ele_exp_ped_date_to_date,
                TimeUtils.dateToYMDString(onlineExamDetail.getPeriodicExam().getStartTime()),
                TimeUtils.dateToYMDString(onlineExamDetail.getPeriodicExam().getEndTime())
        );

        // Type 0 shows a full date-and-time range and hides the field row. Types 1 and 2 append
        // the period description to the date range. Type 3 shows the period description alone. Any
        // other type leaves the requirement text unchanged.
        switch (periodConfig.getType()) {
            case 0:
                mLlFieldTimeLayout.setVisibility(View.GONE);
                String timePeriod = getString(
                        R.string.ele_exp_ped_date_to_date,
                        TimeUtils.dateToYMDhhmmString(onlineExamDetail.getPeriodicExam().getStartTime()),
                        TimeUtils.dateToYMDhhmmString(onlineExamDetail.getPeriodicExam().getEndTime())
                );
                mTvTimeRequirement.setText(timePeriod);
                break;
            case 1:
                mTvTimeRequirement.setText(timeDay + PeriodTimeUtils.getExamTimePeriod(getBaseContext(), periodConfig));
                break;
            case 2:
                mTvTimeRequirement.setText(timeDay + PeriodTimeUtils.getExamTimePeriod(getBaseContext(), periodConfig));
                break;
            case 3:
                // For type 3, the field row is hidden when there is no time-frame list or only one
                // frame, and kept when there are two or more.
                if (periodConfig.getTimeFrames() == null || periodConfig.getTimeFrames().size() <= 1) {
                    mLlFieldTimeLayout.setVisibility(View.GONE);
                }
                mTvTimeRequirement.setText(PeriodTimeUtils.getExamTimePeriod(getBaseContext(), periodConfig));
                break;
            default:
                break;
        }
    }


    /**
     * Only user statuses 5 and 6 hide the field time; every other value shows it.
     */
    private boolean isShowFieldTime(int periodicExamUserStatus) {
        return periodicExamUserStatus != 5 && periodicExamUserStatus != 6;
    }

    /**
     * Three outcomes. The current session's result is shown when arriving from the score result
     * page: status 2 shows the score, status 1 shows the wait-mark state. Otherwise the
     * highest-scoring session is shown, with the answer card hidden. Otherwise both the result
     * block and the answer card are hidden.
     */
    private void setResult(OnlineExamDetail onlineExamDetail, int totalScore) {
        if (isShowCurrentScore(onlineExamDetail)) {
            UserExamSession userExamSession = onlineExamDetail.getUserExamSession();
            if (userExamSession != null) {
                mRlResult.setVisibility(View.VISIBLE);

                mTvResultTitle.setText(R.string.ele_exp_ped_current_score);

                final int userExamStatus = userExamSession.getStatus();
                if (userExamStatus == 2) {
                    showScore(userExamSession, totalScore, getString(R.string.ele_exp_ped_current_score));
                } else if (userExamStatus == 1) {
                    showWaitMark(userExamSession,getString(R.string.ele_exp_ped_current_score));
                }

                // The presenter is told whether the session is already marked (status 2), so it
                // can decide on the answer card and the analysis entry.
                mPresenter.getQuestionMarkAndAnalysisStrategy(userExamSession.getUserExamSessionId(), userExamStatus == 2);
            }
        } else if (isShowFieldBestResult(onlineExamDetail.getHighestScoreUserExamSession())) {
            UserExamSession userExamSession = onlineExamDetail.getHighestScoreUserExamSession();
            if (userExamSession != null) {
                mLlAnswerCard.setVisibility(View.GONE);

                mRlResult.setVisibility(View.VISIBLE);
                mTvResultTitle.setText(R.string.ele_exp_ped_best_score);
                showScore(userExamSession, totalScore, getString(R.string.ele_exp_ped_best_score));
                mPresenter.getAnalysisStrategy(userExamSession.getUserExamSessionId());

            }
        } else {
            mRlResult.setVisibility(View.GONE);
            mLlAnswerCard.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否显示本次成绩
     */
    private boolean isShowCurrentScore(OnlineExamDetail onlineExamDetail) {
        // A missing session counts as status 0, which never qualifies, so the caller's null check
        // never fails when this returns true.
        int userExamStatus = 0;
        UserExamSession userExamSession = onlineExamDetail.getUserExamSession();
        if (userExamSession != null) {
            userExamStatus = userExamSession.getStatus();
        }
        return mIsFromScoreResultActivity
                && (
                userExamStatus == 2
                        || userExamStatus == 1);
    }

    /**
     * 判断是否显示本次最好成绩
     *
     * @return 线上是否交卷，线下是否有评分
     */
    private boolean isShowFieldBestResult(UserExamSession highestScoreUserExamSession) {
        // Online, the best session counts only once it has a non-empty submit time. Offline, any
        // highest-score session counts.
        if (isOnline()) {
            return highestScoreUserExamSession != null && !TextUtils.isEmpty(highestScoreUserExamSession.getSubmitTime());
        } else {
            return highestScoreUserExamSession != null;
        }
    }

    private void setHistoryBtnState() {
        mRlHistoryLayout.setVisibility(View.VISIBLE);
    }

    private void setRankingBtnState(OnlineExamDetail onlineExamDetail) {
        // The ranking row follows whether the module setting of type 8 is open in the detail's
        // module settings.
        if (ConfigUtil.isModuleSettingTypeStatusOpen(onlineExamDetail.getModuleSettings(), 8)) {
            mRlRankingLayout.setVisibility(View.VISIBLE);
        } else {
            mRlRankingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The pass state picks one color for the status badge, the value text and the ring. The badge
     * is shown unless the pass model is 2. Models 1 and 2 show the session accuracy as a
     * percentage. Other models show the score with one decimal, and the ring percentage is the
     * score capped at the total.
     */
    private void showScore(UserExamSession userExamSession, int totalScore, String accDesc) {
        boolean isPass = userExamSession.isPassed();

        int bgResId = isPass ? R.color.ele_exp_color20 : R.color.ele_exp_color13;
        mTvResultUnit.setVisibility(View.VISIBLE);
        int percentage;

        if (mPassModel != 2) {
            mTvResultPassStatus.setVisibility(View.VISIBLE);
            mTvResultPassStatus.setText(isPass ? R.string.ele_exp_ped_passed : R.string.ele_exp_ped_exam_fail);
            mTvResultPassStatus.setBackgroundResource(bgResId);
        }
        if (mPassModel == 1 || mPassModel == 2) {
            percentage = userExamSession.getAccuracy();
            mTvResultValue.setText(String.valueOf(percentage));
            mTvResultValue.setContentDescription(accDesc + percentage + "%");
            mTvResultUnit.setText("%");
            AccessibilityUtils.setNoAccessibility(mTvResultUnit);
        } else {
            float score = userExamSession.getScore();
            String scoreFor1decimal = NumberUtil.decimalFormatScore(score, 1);
            mTvResultValue.setText(scoreFor1decimal);
            mTvResultValue.setContentDescription(accDesc + scoreFor1decimal);
            mTvResultUnit.setText(R.string.ele_exp_ped_score_unit);

            // Float division truncated to int: score 85.5 with total 120 gives 71, and score 130
            // with total 100 is capped to 100. A total of 0 gives NaN, which the int cast turns
            // into 0.
            percentage = (int) ((score > totalScore ? totalScore : score) / totalScore * 100);

        }
        mTvResultValue.setTextColor(getResources().getColor(bgResId));
        mRpbResult.setFgColor(bgResId);
        mRpbResult.setPerCent(percentage);


        setResultCorrectCount(userExamSession.getCorrectQuestionNumber(), userExamSession.getTotalQuestionNumber());

        // The cost-time line appears only for a positive fixed cost time and is formatted as
        // remaining-time text after the duration label.
        if (userExamSession.getFixCostTime() > 0) {
            mTvResultTime.setVisibility(View.VISIBLE);
            String resulTime = getString(R.string.ele_exp_ped_duration_title) + TITLE_SPACE
                    + DateUtils.formatRemainTime(getActivity(), userExamSession.getFixCostTime());
            mTvResultTime.setText(resulTime);
        } else {
            mTvResultTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnalyseBtn(final String sessionId) {
        mTvAnalyse.setVisibility(View.VISIBLE);
        mRlResult.setEnabled(true);
        mRlResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandardAnalyseContainerActivity.launch(OnlinePrepareActivity.this,
                        new StandardAnalyseContainerConfig.Builder()
                                .setSessionId(sessionId)
                                .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                                .setFloatBtnConfig(new ExpFloatBtnConfig.Builder().setShowFeedback(true).build())
                                .setExamName(mPresenter.getExamName())
                                .build()
                );
            }
        });
    }

    @Override
    public void dismissAnalyseBtn() {
        mTvAnalyse.setVisibility(View.GONE);
        mRlResult.setEnabled(false);
    }

    /**
     * Unmarked result: the badge and unit are hidden, the ring is set to 0 and the value shows
     * "?". The correct-count and duration views are reused for the objective and subjective parts.
     * Each part shows its score with one decimal, or the wait-for-mark text when null. Visibility
     * is left unchanged here.
     */
    private void showWaitMark(UserExamSession userExamSession, String accDesc) {
        mTvResultPassStatus.setVisibility(View.GONE);
        mTvResultUnit.setVisibility(View.GONE);
        mRpbResult.setPerCent(0);
        String subObjectiveScore = getString(R.string.ele_exp_ped_object) + TITLE_SPACE;
        if (userExamSession.getObjectiveScore() == null) {
            subObjectiveScore += getString(R.string.ele_exp_ped_status_wait_for_mark);
        } else {
            subObjectiveScore += NumberUtil.decimalFormatScore(userExamSession.getObjectiveScore(), 1)
            + getString(R.string.ele_exp_ped_score_unit);
        }
        mTvResultCorrectCount.setText(subObjectiveScore);


        String subjectiveScore = getString(R.string.ele_exp_ped_subject) + TITLE_SPACE;
        if (userExamSession.getSubjectiveScore() == null) {
            subjectiveScore += getString(R.string.ele_exp_ped_status_wait_for_mark);
        } else {
            subjectiveScore += NumberUtil.decimalFormatScore(userExamSession.getSubjectiveScore(), 1)
            + getString(R.string.ele_exp_ped_score_unit);
        }
        mTvResultTime.setText(subjectiveScore);


        mTvResultValue.setTextColor(getResources().getColor(R.color.ele_exp_color5));
        mTvResultValue.setText("?");
        mTvResultValue.setContentDescription(accDesc + getString(R.string.ele_exp_ped_status_wait_for_mark));
    }

    /**
     * Only the correct count gets the color span. It starts right after the label plus spacing and
     * is as long as the count's digits: with a 10-character label, 7/20 colors range 10 to 11, and
     * 12/20 colors range 10 to 12.
     */
    private void setResultCorrectCount(int correctCount, int totalCount) {
        String title = getString(R.string.ele_exp_ped_correct_count) + TITLE_SPACE;
        int tLen = title.length();
        SpannableString sb = new SpannableString(title + correctCount + "/" + totalCount);
        sb.setSpan(
                new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color20)),
                tLen,
                tLen + String.valueOf(correctCount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        mTvResultCorrectCount.setText(sb);
    }

    /**
     * The sticky event is cleared so it applies once. It only sets the flag, which the next
     * refreshView uses to choose the current result.
     */
    @ReceiveEvents(name = "ele.exp.ped.ON_PREPARE_SHOW_CURRENT_RESULT")
    private void fromScoreResultActivity() {
        EventBus.clearStickyEvents("ele.exp.ped.ON_PREPARE_SHOW_CURRENT_RESULT");
        mIsFromScoreResultActivity = true;
    }

    /**
     * Clearing the sticky event keeps it from firing again. The reload itself waits for the next
     * onReadyResume.
     */
    @ReceiveEvents(name = "ele.exp.ped.refresh_prepare_fragment")
    private void refreshStatus() {
        ExpLog.d(TAG, "refreshStatus");
        EventBus.clearStickyEvents("ele.exp.ped.refresh_prepare_fragment");
        mIsRefreshByResume = true;
    }

    @ReceiveEvents(name = "ele.exp.ped.ON_EXAM_CTF_APPLICABLE")
    private void showCtfTip() {
        mTvApplyCtfTip.setVisibility(View.VISIBLE);
    }

    @ReceiveEvents(name = "ele.exp.ped.ON_EXAM_SCROLL_TO_TOP")
    private void scrollToTop() {
        mSvDescription.smoothScrollTo(0, 0);
    }

    @Override
    public void setResponseBtnContent(int strId, boolean enable) {
        setResponseBtnContent(AppContextUtil.getString(strId), enable);
    }

    @Override
    public void setResponseBtnContent(String text, boolean enable) {
        mBtnResponse.setText(text);
        setResponseBtnEnable(enable);
        mBtnResponse.setOnClickListener(this);
        mPbResponseLoading.setVisibility(View.GONE);

    }

    @Override
    public void setResponseBtnEnable(boolean enable) {
        enable = isOnline() ? enable : false;
        mBtnResponse.setEnabled(enable);
    }

    @Override
    public void setIsRefreshByResume(boolean isRefreshByResume) {
        mIsRefreshByResume = isRefreshByResume;
    }

    @Override
    public void setRefreshing(boolean active) {
        mSrlPrepare.setRefreshing(active);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        String msg = throwable == null ? null : throwable.getMessage();

        mLoadingAndTipView.showError(ExceptionUtils.transformExceptionType(throwable), msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    public int getEnrollContainerId() {
        return R.id.enroll_container;
    }

    @Override
    public void setEnrollVisibility(boolean enrollVisibility) {
        if (mFlEnrollContainer != null) {
            mFlEnrollContainer.setVisibility(enrollVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEnrollHintVisibility(boolean visibility) {
        mTvHint.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isEnrollContainChild() {
        return !(mFlEnrollContainer == null || mFlEnrollContainer.getChildCount() == 0);
    }
}
