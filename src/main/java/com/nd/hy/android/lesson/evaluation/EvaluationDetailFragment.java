/*
 * Shows one evaluation's detail screen: a header, a result badge, rows of paper info, a result
 * panel for the rule type, and the answer and analysis buttons. The presenter is built in
 * onFirstCreate from the restored config and drives the screen through the
 * EvaluationDetailContract.View methods below. The rule type string picks which ViewStub panel is
 * inflated and how the buttons are chosen. A refresh after answering is two steps: the bus event
 * or setRefreshOnResume sets a pending flag, and the next onReadyResume uses it and clears it to
 * ask the presenter for fresh data.
 */
package com.nd.hy.android.lesson.evaluation;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import nd.sdp.elearning.studytasks.utils.FastClickUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo.ExtraData;
import com.nd.hy.android.lesson.data.model.Evaluation.RuleValue;
import com.nd.hy.android.lesson.utils.DateUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.lesson.view.CourseCommonHeaderView;
import com.nd.hy.android.lesson.view.LoadingAndTipView;

public class EvaluationDetailFragment extends BaseCourseFragment implements EvaluationDetailContract.View {

    private static final String EVALUATION_CONFIG = "evaluation_config";

    /**
     * These values are also drawable levels, because setMemoryResultView passes them straight to
     * setImageLevel. MEMORY_PASS (2) is also compared against the overall status in
     * setQuickResultQualified.
     */
    private static final int MEMORY_UNREADY = 0;//0：未准备好但不可点击
    private static final int MEMORY_READY = 1;//1：已准备好但不通过
    private static final int MEMORY_PASS = 2;//2：已通过
    private static final int MEMORY_FAIL = 3;//3：不通过


    /**
     * Set in initPresenter, after initView. Of the places that use it, only onReadyResume checks
     * it for null.
     */
    private EvaluationDetailContract.Presenter mPresenter;

    @Restore(EVALUATION_CONFIG)
    private EvaluationDetailConfig mEvaluationDetailConfig;


    private CourseCommonHeaderView mCchvHead;

    private ImageView mIvResult;


    private CircularProgressBar mCpbLoading;
    private RelativeLayout mRlQuestionCount;
    private RelativeLayout mRlQualified;
    private RelativeLayout mRlAnswerCount;
    private RelativeLayout mRlAnswerTime;
    private TextView mTvQuestionCount;
    private TextView mTvQualified;
    private TextView mTvAnswerCount;
    private TextView mTvAnswerTime;
    private RelativeLayout mRlResponse;
    private TextView mTvResponse;
    private TextView mTvAnalyse;
    private ViewStub mVsQuick;
    private ViewStub mVsMemory;
    private ViewStub mVsSeries;

    private LoadingAndTipView mLoadingAndTipView;

    /**
     * A pending refresh request. It is set by the bus event or by setRefreshOnResume, and
     * onReadyResume reads it and resets it.
     */
    private boolean mIsRefreshOnResume;

    /**
     * Null unless the refresh event delivered a time. setRefreshOnResume does not change it.
     */
    private Long mLatestAnswerTime;


    /**
     * The config goes into the arguments Bundle as a Serializable, so it travels with the
     * fragment's arguments and is not only held in a field.
     */
    public static EvaluationDetailFragment newInstance(EvaluationDetailConfig evaluationDetailConfig) {
        EvaluationDetailFragment fragment = new EvaluationDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(EVALUATION_CONFIG, evaluationDetailConfig);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_evaluation_detail;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        initView();
        initPresenter();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        //提交答题后重新获取测评信息
        if (mIsRefreshOnResume) {
            if (mPresenter != null) {
                mPresenter.getStudyActivityInfo(false, mLatestAnswerTime);
            }

            mIsRefreshOnResume = false;
            mLatestAnswerTime = null;
        }
    }


    /**
     * Bus receiver for a finished answer submission. It clears the sticky events of this name so
     * the same event is not received again. It only records the refresh, which the next
     * onReadyResume performs.
     */
    @ReceiveEvents(name = "e_lesson_eva_refresh_detail")
    private void submitSuccess(Long latestAnswerTime) {
        EventBus.clearStickyEvents("e_lesson_eva_refresh_detail");
        mIsRefreshOnResume = true;
        mLatestAnswerTime = latestAnswerTime;
    }

    @Override
    public void setRefreshOnResume(boolean refresh) {
        mIsRefreshOnResume = refresh;
    }

    /**
     * Looks up the fixed views once. Views inside the rule-specific ViewStubs do not exist until
     * their stub is inflated, so they are looked up later in the show methods.
     */
    private void initView() {
        mCchvHead = (CourseCommonHeaderView) findViewCall(R.id.cchv_head);
        mLoadingAndTipView = (LoadingAndTipView) findViewCall(R.id.view_loading_and_tip);

        mIvResult = (ImageView) findViewCall(R.id.iv_result);


        mRlQuestionCount = (RelativeLayout) findViewCall(R.id.rl_question_count);
        mRlQualified = (RelativeLayout) findViewCall(R.id.rl_qualified);
        mRlAnswerCount = (RelativeLayout) findViewCall(R.id.rl_answer_count);
        mRlAnswerTime = (RelativeLayout) findViewCall(R.id.rl_answer_time);

        mTvQuestionCount = (TextView) findViewCall(R.id.tv_question_count);
        mTvQualified = (TextView) findViewCall(R.id.tv_qualified);
        mTvAnswerCount = (TextView) findViewCall(R.id.tv_answer_count);
        mTvAnswerTime = (TextView) findViewCall(R.id.tv_answer_time);

        mRlResponse = (RelativeLayout) findViewCall(R.id.ll_response);
        mTvResponse = (TextView) findViewCall(R.id.tv_response);
        mTvAnalyse = (TextView) findViewCall(R.id.tv_analyse);
        mCpbLoading = (CircularProgressBar) findViewCall(R.id.pb_loading);

        //答题按钮
        mTvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that FastClickUtils.isFastDoubleClick reports as a rapid repeat are
                // dropped, so a double tap does not request two exam sessions.
                if (!FastClickUtils.isFastDoubleClick()) {
                    mPresenter.createUserExamSession();
                }
            }
        });

        //解析按钮
        mTvAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    mPresenter.clickAnalyseBtn();
                }

            }
        });

        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void showTitleView(String title) {
        mCchvHead.setTitle(title);
    }

    @Override
    public void showResultStatusView(int level) {
        mIvResult.setImageLevel(level);

        if (level == 1) {
            mIvResult.setContentDescription(getString(R.string.e_lesson_unqualified));
        } else if (level == 2) {

            mIvResult.setContentDescription(getString(R.string.e_lesson_qualified));
        }
    }

    @Override
    public void showResultView(int status, String ruleType, RuleValue ruleValue, ExtraData extraData) {
        // ruleType must not be null, because a switch on a null String throws
        // NullPointerException. An unknown rule type leaves every result panel untouched.
        switch (ruleType) {
            case "MEMORY"://记忆
                showMemoryResultView(extraData);
                break;
            case "QUICK"://快速
                showQuickResultView(status, ruleValue, extraData);
                break;
            case "CONTINUOUS"://连续
                showSeriesResultView(extraData);
                break;
            default:
                break;
        }
    }

    @Override
    public void showResponseAndAnalyseView(int status, String ruleType, ExtraData extraData) {
        // QUICK and CONTINUOUS share the status-driven buttons. MEMORY decides its buttons from
        // extraData instead of status.
        switch (ruleType) {
            case "MEMORY"://记忆
                showMemoryResponseAndAnalyseView(extraData);
                break;
            case "QUICK"://快速
            case "CONTINUOUS"://连续
                showCommonResponseAndAnalyseView(status);
                break;
            default:
                break;
        }
    }

    /**
     * 记忆闯关
     */
    private void showMemoryResultView(ExtraData extraData) {
        // A ViewStub can be inflated only once, so a non-null field marks the stub as inflated.
        // Later calls only look up the inflated children by id.
        if (mVsMemory == null) {
            mVsMemory = (ViewStub) findViewCall(R.id.vs_memory);
            mVsMemory.inflate();
        }

        ImageView ivMemoryFirst = (ImageView) findViewCall(R.id.iv_memory_first);
        ImageView ivMemorySecond = (ImageView) findViewCall(R.id.iv_memory_second);
        ImageView ivMemoryThird = (ImageView) findViewCall(R.id.iv_memory_third);

        TextView tvMemoryFirst = (TextView) findViewCall(R.id.tv_memory_first);
        TextView tvMemorySecond = (TextView) findViewCall(R.id.tv_memory_second);
        TextView tvMemoryThird = (TextView) findViewCall(R.id.tv_memory_third);


        // With no extraData, only the first slot is set, to ready. The second and third slots keep
        // whatever level the layout gives them.
        if (extraData == null) {
            setMemoryResultView(ivMemoryFirst, tvMemoryFirst, MEMORY_READY);
        } else {
            int passTimes = extraData.getPassTimes();
            boolean isLastPass = extraData.isLastPass();
            long nextStartTime = extraData.getNextStartTime();
            long systemCurrentTime = extraData.getSystemCurrentTime();

            // With passTimes n, the first n slots are marked passed and slot n+1 is worked out
            // from the times. For example, with passTimes 1, nextStartTime 1000 and
            // systemCurrentTime 900, the second slot is UNREADY. Once the time has come, it is
            // READY if the last attempt passed and FAIL if not. With 0, the first slot is FAIL
            // whatever the times are. Values outside 0..3 change nothing.
            switch (passTimes) {
                case 0://如果当前通过次数为0次
                    setMemoryResultView(ivMemoryFirst, tvMemoryFirst, MEMORY_FAIL);
                    break;
                case 1: {//如果当前通过次数为1次
                    setMemoryResultView(ivMemoryFirst, tvMemoryFirst, MEMORY_PASS);

                    int status;
                    // The comparison uses the systemCurrentTime carried in extraData, not the
                    // device clock.
                    if (nextStartTime > systemCurrentTime) {
                        status = MEMORY_UNREADY;
                    } else {
                        if (isLastPass) {
                            status = MEMORY_READY;
                        } else {
                            status = MEMORY_FAIL;
                        }
                    }
                    setMemoryResultView(ivMemorySecond, tvMemorySecond, status);
                    break;
                }
                case 2: {//如果当前通过次数为2次
                    setMemoryResultView(ivMemoryFirst, tvMemoryFirst, MEMORY_PASS);
                    setMemoryResultView(ivMemorySecond, tvMemorySecond, MEMORY_PASS);

                    int status;
                    if (nextStartTime > systemCurrentTime) {
                        status = MEMORY_UNREADY;
                    } else {
                        if (isLastPass) {
                            status = MEMORY_READY;
                        } else {
                            status = MEMORY_FAIL;
                        }
                    }
                    setMemoryResultView(ivMemoryThird, tvMemoryThird, status);
                    break;
                }
                case 3://如果当前通过次数为3次
                    setMemoryResultView(ivMemoryFirst, tvMemoryFirst, MEMORY_PASS);
                    setMemoryResultView(ivMemorySecond, tvMemorySecond, MEMORY_PASS);
                    setMemoryResultView(ivMemoryThird, tvMemoryThird, MEMORY_PASS);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注意：LevelListDrawable控制图片和textView的文字颜色以及contentDescription 0：未准备好但不可点击；1：已准备好但不通过；2：已通过；3：不通过
     */
    private void setMemoryResultView(ImageView imageView, TextView textView, int status) {
        // The status is used directly as the drawable level, so the MEMORY_* constants must match
        // the levels in the drawable. For the text color, pass and fail both use color1, ready
        // uses color14, and any other value, including MEMORY_UNREADY, uses color4.
        imageView.setImageLevel(status);

        int color;
        switch (status) {
            case MEMORY_PASS:
                color = R.color.color1;
                imageView.setContentDescription(getString(R.string.e_lesson_qualified));
                break;
            case MEMORY_READY:
                color = R.color.color14;
                imageView.setContentDescription(getString(R.string.e_lesson_exercise_ready));
                break;
            case MEMORY_FAIL:
                color = R.color.color1;
                imageView.setContentDescription(getString(R.string.e_lesson_unqualified));
                break;
            default:
                color = R.color.color4;
                imageView.setContentDescription(getString(R.string.e_lesson_exercise_not_ready));
                break;
        }

        textView.setTextColor(getResources().getColor(color));
    }

    /**
     * 连续闯关
     */
    private void showSeriesResultView(ExtraData extraData) {
        // Same one-time inflation pattern as the memory panel.
        if (mVsSeries == null) {
            mVsSeries = (ViewStub) findViewCall(R.id.vs_series);
            mVsSeries.inflate();
        }

        TextView tvSeriesResult = (TextView) findViewCall(R.id.tv_series_result);

        if (extraData == null) {
            tvSeriesResult.setText(R.string.ele_lesson_eva_series_tip);
        } else {

            int continueRightCount = extraData.getContinuousRightCount();
            // The number is coloured by finding the literal %1$d in the unformatted template and
            // spanning as many characters as the number has digits. For example, a count of 12
            // colours two characters starting at the placeholder's index. This needs the template
            // to contain %1$d, with nothing before it changed by formatting.
            String srcStr = AppContextUtil.getString(R.string.ele_lesson_eva_series_result, continueRightCount);
            SpannableString content = new SpannableString(srcStr);

            int startPosition = AppContextUtil.getString(R.string.ele_lesson_eva_series_result).indexOf("%1$d");
            content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.color14)),
                    startPosition, String.valueOf(continueRightCount).length() + startPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvSeriesResult.setTextColor(getResources().getColor(R.color.color1));
            tvSeriesResult.setText(content);
        }
    }

    /**
     * 快速闯关
     */
    private void showQuickResultView(int status, RuleValue ruleValue, ExtraData extraData) {
        if (mVsQuick == null) {
            mVsQuick = (ViewStub) findViewCall(R.id.vs_quick);
            mVsQuick.inflate();
        }

        LinearLayout llQuickResult = (LinearLayout) findViewCall(R.id.ll_quick_result);

        TextView tvQuickRightCount = (TextView) findViewCall(R.id.tv_quick_right_count);
        TextView tvQuickScore = (TextView) findViewCall(R.id.tv_quick_score);
        TextView tvQuickAccuracy = (TextView) findViewCall(R.id.tv_quick_accuracy);
        TextView tvQuickTip = (TextView) findViewCall(R.id.tv_quick_tip);

        LinearLayout llQuickRightCount = (LinearLayout) findViewCall(R.id.ll_right_count);
        LinearLayout llQuickScore = (LinearLayout) findViewCall(R.id.ll_quick_score);
        LinearLayout llQuickAccuracy = (LinearLayout) findViewCall(R.id.ll_quick_accuracy);

        // With no extraData, the tip text replaces the numbers.
        if (extraData == null) {
            llQuickResult.setVisibility(View.GONE);
            tvQuickTip.setVisibility(View.VISIBLE);
        } else {
            llQuickResult.setVisibility(View.VISIBLE);
            tvQuickTip.setVisibility(View.GONE);

            tvQuickRightCount.setText(String.valueOf(extraData.getRightCount()));
            tvQuickScore.setText(String.valueOf(extraData.getScore()));
            tvQuickAccuracy.setText(String.valueOf(extraData.getAccuracy()));

            // The content descriptions join a label, the raw value and a unit, so accessibility
            // services read each figure with its meaning.
            llQuickRightCount.setContentDescription(getString(R.string.ele_lesson_eva_right) + extraData.getRightCount()
                    + getString(R.string.ele_lesson_eva_question_count_unit));
            llQuickScore.setContentDescription(getString(R.string.ele_lesson_eva_score) + extraData.getScore()
                    + getString(R.string.ele_lesson_eva_score_unit));
            llQuickAccuracy.setContentDescription(getString(R.string.ele_lesson_eva_accuracy) + extraData.getAccuracy()
                    + "%");

            // Only one metric is highlighted, picked by the first non-zero rule field in this
            // order: qualified rate, right count, qualified score. For example, a rate of 0 and a
            // right count of 8 highlights the right-count row. If all three are 0, nothing is
            // highlighted. ruleValue must be non-null whenever extraData is non-null.
            if (ruleValue.getQualifiedRate() != 0) {
                ImageView ivQuickAccuracy = (ImageView) findViewCall(R.id.iv_quick_accuracy);
                TextView tvQuickAccuracyUnit = (TextView) findViewCall(R.id.tv_quick_accuracy_unit);

                setQuickResultQualified(status, ivQuickAccuracy, tvQuickAccuracy, tvQuickAccuracyUnit);
            } else if (ruleValue.getRightCount() != 0) {
                ImageView ivQuickRightCount = (ImageView) findViewCall(R.id.iv_quick_right_count);
                TextView tvQuickRightCountUnit = (TextView) findViewCall(R.id.tv_quick_right_count_unit);

                setQuickResultQualified(status, ivQuickRightCount, tvQuickRightCount, tvQuickRightCountUnit);
            } else if (ruleValue.getQualifiedScore() != 0) {
                ImageView ivQuickScore = (ImageView) findViewCall(R.id.iv_quick_score);
                TextView tvQuickScoreUnit = (TextView) findViewCall(R.id.tv_quick_score_unit);

                setQuickResultQualified(status, ivQuickScore, tvQuickScore, tvQuickScoreUnit);
            }
        }
    }

    /**
     * 注意：LevelListDrawable控制图片的颜色
     */
    private void setQuickResultQualified(int status, ImageView imageView, TextView value, TextView unit) {
        // A status equal to MEMORY_PASS (2) gives image level 1 and color20. Any other status
        // gives level 2 and color13, for the icon, the value and the unit together.
        if (status == MEMORY_PASS) {
            imageView.setImageLevel(1);
            value.setTextColor(getResources().getColor(R.color.color20));
            unit.setTextColor(getResources().getColor(R.color.color20));
        } else {
            imageView.setImageLevel(2);
            value.setTextColor(getResources().getColor(R.color.color13));
            unit.setTextColor(getResources().getColor(R.color.color13));
        }
    }


    /**
     * 首页(可开始响应或者重新响应)
     */
    private void showMemoryResponseAndAnalyseView(ExtraData extraData) {
        // With no extraData, only the response button shows. With three or more passes, only
        // analysis shows. Otherwise the response button shows and is either disabled with the next
        // start date, when that time is later than the server time, or labelled start when the
        // last attempt passed and restart when it did not.
        if (extraData == null) {
            mTvAnalyse.setVisibility(View.GONE);
            mRlResponse.setVisibility(View.VISIBLE);
        } else {
            if (extraData.getPassTimes() >= 3) {
                //解析（任务完成）
                mTvAnalyse.setVisibility(View.VISIBLE);
                mRlResponse.setVisibility(View.GONE);
            } else {
                //继续响应
                mTvAnalyse.setVisibility(View.GONE);
                mRlResponse.setVisibility(View.VISIBLE);

                long nextStartTime = extraData.getNextStartTime();
                long systemCurrentTime = extraData.getSystemCurrentTime();

                if (nextStartTime > systemCurrentTime) {
                    TextView tvNextStartTime = (TextView) findViewCall(R.id.tv_next_start_time);
                    tvNextStartTime.setVisibility(View.VISIBLE);

                    tvNextStartTime.setText(getString(R.string.ele_lesson_eva_next_start_time, DateUtil.formatToDate(nextStartTime)));

                    // Nothing in this method enables the button again.
                    // setResponseLoadingIndicator(false) is the only place in this class that sets
                    // it enabled.
                    mTvResponse.setEnabled(false);
                } else {
                    mTvResponse.setText(extraData.isLastPass() ? R.string.ele_lesson_eva_start_answer : R.string.ele_lesson_eva_restart_answer);
                }
            }
        }
    }

    /**
     * 首页(可开始响应或者重新响应)
     */
    private void showCommonResponseAndAnalyseView(int status) {
        // Status 0 shows only the response button, labelled start. Status 1 shows both buttons,
        // with the response labelled restart. Status 2 shows only analysis. Any other status
        // leaves visibility and labels as they were.
        switch (status) {
            case 0:
                //开始响应
                mTvAnalyse.setVisibility(View.GONE);
                mRlResponse.setVisibility(View.VISIBLE);

                mTvResponse.setText(R.string.ele_lesson_eva_start_answer);
                break;

            case 1:
                //继续响应
                mTvAnalyse.setVisibility(View.VISIBLE);
                mRlResponse.setVisibility(View.VISIBLE);

                mTvResponse.setText(R.string.ele_lesson_eva_restart_answer);
                break;

            case 2:
                //解析（任务完成）
                mTvAnalyse.setVisibility(View.VISIBLE);
                mRlResponse.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    @Override
    public void showPaperInfoView(String questionCount, String qualified, String answerCount, String answerTime) {
        // A null value hides its row and a non-null value sets the text. A row hidden by an
        // earlier call is not made visible again here.
        if (questionCount != null) {
            mTvQuestionCount.setText(questionCount);
        } else {
            mRlQuestionCount.setVisibility(View.GONE);
        }

        if (qualified != null) {
            mTvQualified.setText(qualified);
        } else {
            mRlQualified.setVisibility(View.GONE);
        }

        if (answerCount != null) {
            mTvAnswerCount.setText(answerCount);
        } else {
            mRlAnswerCount.setVisibility(View.GONE);
        }

        if (answerTime != null) {
            mTvAnswerTime.setText(answerTime);
        } else {
            mRlAnswerTime.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter gets this view and the config restored from the arguments. start() is also
     * what the retry button in showErrorIndicator calls.
     */
    private void initPresenter() {
        mPresenter = new EvaluationDetailPresenter(this, mEvaluationDetailConfig);
        mPresenter.start();
    }

    @Override
    public void setResponseLoadingIndicator(boolean active) {
        // While a session request is active, the spinner shows and the response button is greyed
        // (color5) and disabled, so it cannot be tapped again. When inactive, the button is
        // enabled with color7.
        if (active) {
            mCpbLoading.setVisibility(View.VISIBLE);

            mTvResponse.setTextColor(getResources().getColor(R.color.color5));
            mTvResponse.setEnabled(false);
        } else {
            mCpbLoading.setVisibility(View.GONE);


            mTvResponse.setTextColor(getResources().getColor(R.color.color7));
            mTvResponse.setEnabled(true);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showSignToast(msg);
    }


    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // The retry click calls mPresenter.start() again, the same entry point used for the first
        // load.
        mLoadingAndTipView.showTipView(R.drawable.e_lesson_general_null_icon_elearning,
                msg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.start();
                    }
                });
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
    }
}
