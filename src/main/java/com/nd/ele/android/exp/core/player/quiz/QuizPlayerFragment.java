/*
 * Hosts a single quiz at a fixed index within a paper. On creation it builds a presenter, which
 * can call back to load a matching player adapter and insert its view; event bus messages then
 * complete the setup. When the load-finished event arrives for this index, it hides the loading
 * view. It then shows a submit bar for response quizzes, or shows results and wrong-question
 * controls for the others. Wrong-question add, delete and reason edits are posted as provider
 * events, and their results return as bus events matched to this index by question id. For
 * response quizzes, visible time is measured in server time from visibility changes and written
 * into the quiz's Answer.
 */
package com.nd.ele.android.exp.core.player.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.FlowLayout;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.TagAdapter;
import com.nd.ele.android.exp.common.widget.TagFlowLayout;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpCodeTableManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.WrongReasonsCacheManager;
import com.nd.ele.android.exp.core.data.model.AddWrongSetInfo;
import com.nd.ele.android.exp.core.data.model.DeleteWrongQuestionResult;
import com.nd.ele.android.exp.core.extra.tip.TipDialogFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapterManager;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.core.provider.ExpPlayerEventProvider;
import com.nd.ele.android.exp.data.exception.ExceptionUtils;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.wq.WqReasonProperty;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.util.List;

/**
 * It also listens to the wrong-reason cache so the reason tags redraw when that cache refreshes.
 */
public class QuizPlayerFragment extends BaseCoreFragment implements QuizPlayerContract.View, WrongReasonsCacheManager.OnWrongReasonRefreshListener {

    public static final String TAG = "QuizPlayerFragment";
    public static final String DEFAULT_WRONG_REASON_ID = "f0000000-0000-0000-0000-000000000001";

    /**
     * These three fields are read back from the arguments under the keys newInstance writes, so
     * the key strings on both sides must match.
     */
    @Restore("exp_core_config")
    private ExpCoreConfig mExpCoreConfig;

    @Restore("problem_context")
    private ProblemContext mProblemContext;

    /**
     * This is the index of this quiz in the paper; every bus event handler below compares its
     * payload against it, so fragments for other quizzes ignore the event.
     */
    @Restore("quiz_position")
    private int mQuizPosition;
    private LoadingAndTipView mViewLoadingAndTip;
    private QuizPlayerContract.Presenter mPresenter;
    private FrameLayout mFlQuizPlayerContainer;
    private FrameLayout mFlSubmitAnswer;
    private TextView mTvSubmitAnswer;
    private LinearLayout mLlAddWrongSet;
    private RelativeLayout mRlEditWrongReasons;
    private TagFlowLayout mTflWrongReasons;
    private TextView mTvDeleteWrongSet;
    private CircularProgressBar mCpbSubmitAnswerLoading;
    private QuizPlayerAdapter mQuizPlayerAdapter;
    /**
     * Set by the first matching load-finished event; it makes that setup run once per view and
     * gates time recording.
     */
    private boolean mIsLoadQuizFinished;
    private LinearLayout mLlWrongReasons;
    private FrameLayout mFlDeleteWrongSetLoading;
    /**
     * Holds the last info passed to showWrongReasons, kept so onRefresh can redraw the tags
     * without another lookup.
     */
    private WrongQuestionInfo mWrongQuestionInfo;
    private TextView mTvReasonHint;
    /**
     * Server time in milliseconds when this response quiz last became visible; zero means no
     * timing interval is open.
     */
    private long mQuizStartTime;

    public static QuizPlayerFragment newInstance(ProblemContext problemContext, ExpCoreConfig expCoreConfig, int quizPosition) {
        return FragmentBuilder.create(new QuizPlayerFragment())
                .putSerializable("problem_context", problemContext)
                .putSerializable("exp_core_config", expCoreConfig)
                .putInt("quiz_position", quizPosition)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_quiz_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so cache refresh callbacks stop once the
        // fragment is destroyed.
        WrongReasonsCacheManager.getInstance().addOnWrongReasonRefreshListener(this);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Views are looked up before the presenter is created and started, because view methods it
        // may call, such as loadQuizPlayer, use them.
        initView();
        initPresenter();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // A submit spinner still visible on resume is cleared, which restores the button label and
        // clickability.
        if (mCpbSubmitAnswerLoading != null) {
            if (mCpbSubmitAnswerLoading.getVisibility() == View.VISIBLE) {
                setSubmitAnswerLoadingIndicator(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WrongReasonsCacheManager.getInstance().removeOnWrongReasonRefreshListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Presenter subscriptions are dropped on stop; onPrepareQuizReady can call start again for
        // this index.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void initView() {
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mFlQuizPlayerContainer = findView(R.id.fl_paper_player);
        mFlSubmitAnswer = findView(R.id.fl_submit_answer);
        mTvSubmitAnswer = findView(R.id.tv_submit_answer);
        mCpbSubmitAnswerLoading = findView(R.id.cpb_loading);

        // The wrong-question controls and their listeners are only set up when the config enables
        // them; otherwise these fields stay null.
        if (mExpCoreConfig.isShowAddWrongSetBtn()) {
            mLlAddWrongSet = findView(R.id.ll_add_wrong_set);
            mLlAddWrongSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question id is resolved from the index at click time and posted to the
                    // provider.
                    String questionId = ExpPaperManager.findQuizIdByIndex(mQuizPosition);
                    AddWrongSetInfo addWrongSetInfo = new AddWrongSetInfo(questionId);
                    ExpPlayerEventProvider.postAddWrongSet(addWrongSetInfo);
                }
            });

            mLlWrongReasons = findView(R.id.ll_wrong_reasons);
            mTvDeleteWrongSet = findView(R.id.tv_delete_wrong_set);
            mRlEditWrongReasons = findView(R.id.rl_edit_wrong_reasons);
            mTflWrongReasons = findView(R.id.tfl_wrong_reason);
            mFlDeleteWrongSetLoading = findView(R.id.fl_delete_wrong_set_loading);
            mTvReasonHint = findView(R.id.tv_reason_hint);
            mTvDeleteWrongSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WrongQuestionInfo wrongQuestionInfo = ExpPaperManager.findWqInfoByIndex(mQuizPosition);
                    if (wrongQuestionInfo != null) {
                        WrongQuestion wrongQuestion = wrongQuestionInfo.getWrongQuestion();
                        if (wrongQuestion != null) {
                            // The overlay is shown before posting and is hidden by
                            // deleteWrongQuestionCallback whether or not the delete succeeded.
                            mFlDeleteWrongSetLoading.setVisibility(View.VISIBLE);
                            ExpPlayerEventProvider.postDeleteWrongQuestion(wrongQuestion);
                        }
                    }
                }
            });

            mRlEditWrongReasons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WrongQuestionInfo wrongQuestionInfo = ExpPaperManager.findWqInfoByIndex(mQuizPosition);
                    if (wrongQuestionInfo != null) {
                        ExpPlayerEventProvider.postEditWrongReasons(wrongQuestionInfo);
                    }
                }
            });
        }
    }

    private void initSubmitView() {
        // The label depends on isLastQuiz, so the presenter must already exist when this runs.
        mTvSubmitAnswer.setText(getSubmitContent());
        mFlSubmitAnswer.setVisibility(View.VISIBLE);
        mTvSubmitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps on the same view id in quick succession are dropped, so one tap
                // yields one submit.
                if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                    mPresenter.handleSubmitClick();
                }
            }
        });
    }

    @Override
    public void showResponseResult() {
        if (mFlSubmitAnswer != null) {
            mFlSubmitAnswer.setVisibility(View.GONE);
        }
        mQuizPlayerAdapter.showAnalyseResult();
        // Marks the quiz so isShowSingleResult returns true when this view is rebuilt, replaying
        // the result without a new submit.
        setQuizShowResult();
    }

    private void setQuizShowResult() {
        Quiz quiz = mProblemContext.getQuiz(mQuizPosition);
        if (quiz != null) {
            quiz.setShowResult(true);
        }
    }

    private boolean isShowSingleResult() {
        boolean showResult = false;
        // Single-result replay applies only to SINGLE_RESPONSE_ANALYSE. It triggers on a successful
        // submit or on an earlier showResult flag.
        if (mProblemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
            Answer userAnswer = mProblemContext.getUserAnswer(mQuizPosition);
            Quiz quiz = mProblemContext.getQuiz(mQuizPosition);

            if ((userAnswer != null && userAnswer.isSuccessSubmit())
                    || (quiz != null && quiz.isShowResult())) {
                showResult = true;
            }
        }
        return showResult;
    }

    private String getSubmitContent() {
        int contentId;
        // Example: with quizzes still after this one the button reads the next label; on the last
        // quiz it reads the submit label.
        if (!mPresenter.isLastQuiz()) {
            contentId = R.string.ele_exp_core_next;
        } else {
            contentId = R.string.ele_exp_core_submit;
        }
        return getString(contentId);
    }

    private void initPresenter() {
        // The presenter gets the restored context, config and index; start is also called again
        // from onPrepareQuizReady for this index.
        mPresenter = new QuizPlayerPresenter(this, mExpCoreConfig, SchedulerProvider.getInstance(), mProblemContext, mQuizPosition);
        mPresenter.start();
    }

    @Override
    public void showUndoDialog() {
        TipDialogFragment.showDialog(getChildFragmentManager(), null, getString(R.string.ele_exp_core_undo_tip));
    }

    @Override
    public void setSubmitAnswerLoadingIndicator(boolean active) {
        // When the button is shown, loading blanks its label and blocks clicks; when the config
        // hides it, the whole bar appears only while loading so the spinner has room, and the text
        // stays hidden.
        if (showSubmitAnswerBtn(mQuizPosition)) {
            mTvSubmitAnswer.setText(active ? null : getSubmitContent());
            mTvSubmitAnswer.setClickable(!active);
        } else {
            mFlSubmitAnswer.setVisibility(active ? View.VISIBLE : View.GONE);
            mTvSubmitAnswer.setVisibility(View.GONE);
        }
        mCpbSubmitAnswerLoading.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadQuizPlayer(QuizPlayerType quizPlayerType) {
        // The adapter is chosen by player type; null means none supports it, and the
        // unsupported-quiz error is shown instead of a view.
        mQuizPlayerAdapter = QuizPlayerAdapterManager.getInstance().findQuizPlayerAdapter(quizPlayerType, getContext(), mProblemContext, mExpCoreConfig);

        if (mQuizPlayerAdapter == null) {
            ExpLog.e("QuizPlayerFragment#loadQuizPlayer()", "mQuizPlayerAdapter is null.");
            showErrorIndicator(new ExpBizException(getString(R.string.ele_exp_core_no_support_quiz)));
        } else {
            // Closes the data timing span and opens a per-index display span, which
            // onLoadQuizFinished closes for the same index.
            ConsumeUtils.iEnd("core_response_operate_data");
            ConsumeUtils.iStart("core_qti_show_quiz_" + mQuizPosition);

            View quizPlayerView = mQuizPlayerAdapter.getQuizView(mQuizPosition);
            if (quizPlayerView == null) {
                ExpLog.e("QuizPlayerFragment#loadQuizPlayer()", "quizPlayerView is null.");
                showErrorIndicator(new ExpBizException(getString(R.string.ele_exp_core_load_quiz_fail)));
            } else {
                mFlQuizPlayerContainer.addView(quizPlayerView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view created for this fragment handles its load-finished event
        // again.
        mIsLoadQuizFinished = false;
        if (mQuizPlayerAdapter != null) {
            mQuizPlayerAdapter.onDestroy();
        }
    }

    /**
     * 是否展示提交答案按钮
     *
     * @param position 试题下标
     * @return true : 展示
     */
    private boolean showSubmitAnswerBtn(int position) {
        boolean showBtn = true;
        // Config value 1 always shows the button, 2 hides it only for single-choice quizzes, and
        // any other value hides it. Example: value 2 with a multi-choice quiz keeps showBtn true.
        if (mExpCoreConfig.getShowSubmitAnswerBtn() != 1) {
            if (mExpCoreConfig.getShowSubmitAnswerBtn() == 2) {
                Quiz quiz = mProblemContext.getQuiz(position);
                if (ExpCodeTableManager.isSingleChoice(quiz)) {
                    showBtn = false;
                }
            } else {
                showBtn = false;
            }
        }
        return showBtn;
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingText();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        // A null throwable gives a null message, while the type mapping still receives the null.
        String s = throwable == null ? null : throwable.getMessage();
        mViewLoadingAndTip.showError(ExceptionUtils.transformExceptionType(throwable), s, null);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PREPARE_QUIZ_READY")
    public void onPrepareQuizReady(int preparePosition) {
        ExpLog.d("QuizPlayerFragment#onPrepareQuizReady()", "mQuizPosition = " + mQuizPosition + "; preparePosition = " + preparePosition);
        // Only the fragment with the matching index reacts; it clears the sticky event so later
        // registrations do not receive it again, then restarts the presenter.
        if (preparePosition == mQuizPosition) {
            EventBus.clearStickyEvents("ele.exp.core.ON_PREPARE_QUIZ_READY");
            mPresenter.start();
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_QUIZ_LOAD_FINISHED")
    protected void onLoadQuizFinished(int position) {
        // The flag makes this run once per view, because the event can arrive more than once;
        // onDestroyView clears it for the next view.
        if (position == mQuizPosition && !mIsLoadQuizFinished) {
            ConsumeUtils.iEnd("core_qti_show_quiz_" + mQuizPosition);
            ExpLog.d("QuizPlayerFragment#onLoadQuizFinished()", "position = " + position);
            mIsLoadQuizFinished = true;
            // Loading is hidden and the player-load-finished event is posted for both branches
            // below.
            setLoadingIndicator(false);
            EventBus.postEvent("ele.exp.core.ON_QUIZ_PLAYER_LOAD_FINISHED");

            // Response quizzes get a submit bar when the config allows it; other quizzes may
            // replay results and show wrong-question state.
            if (mProblemContext.isResponseType(position)) {
                if (showSubmitAnswerBtn(position)) {
                    initSubmitView();
                }
            } else {
                if (isShowSingleResult()) {
                    showResponseResult();
                }

                // Existing wrong-question info shows its reason tags; without it, only the add
                // button is offered.
                if (mExpCoreConfig.isShowAddWrongSetBtn()) {
                    WrongQuestionInfo wrongQuestionInfo = ExpPaperManager.findWqInfoByIndex(position);
                    if (wrongQuestionInfo != null) {
                        showWrongReasons(wrongQuestionInfo);
                    } else {
                        mLlAddWrongSet.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Timing starts here if the page is already visible, since a visibility change before
            // loading finished was skipped by the flag check.
            if(isNeedRecordQuizRemainTime()) {
                recordQuizRemainTime(mQuizPosition, getUserVisibleHint());
            }
        }
    }

    private void showWrongReasons(WrongQuestionInfo wrongQuestionInfo) {
        if (wrongQuestionInfo != null) {
            // User tag ids are mapped to reason texts through the cache; a null or empty list
            // shows the hint text instead of tags.
            List<String> reasons = WrongReasonsCacheManager.getInstance().getWrongReasons(wrongQuestionInfo.getUserTags());
            // Stored before the reasons branch so onRefresh can redraw with the same info later.
            mWrongQuestionInfo = wrongQuestionInfo;
            mLlWrongReasons.setVisibility(View.VISIBLE);
            mLlAddWrongSet.setVisibility(View.GONE);
            if (reasons == null || reasons.isEmpty()) {
                mTvReasonHint.setVisibility(View.VISIBLE);
                mTflWrongReasons.setVisibility(View.GONE);
            } else {
                // A new adapter is built on each call, inflating one tag text view per reason.
                TagAdapter<String> wrongReasonAdapter = new TagAdapter<String>(reasons) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView textView = (TextView) LayoutInflater.from(QuizPlayerFragment.this.getContext())
                                .inflate(R.layout.ele_exp_core_tag, parent, false);
                        textView.setText(s);
                        return textView;
                    }
                };
                mTflWrongReasons.setAdapter(wrongReasonAdapter);
                mTvReasonHint.setVisibility(View.GONE);
                mTflWrongReasons.setVisibility(View.VISIBLE);
            }
        }
    }

    @ReceiveEvents(name = "ele.exp.core.AUTO_SUBMIT_ANSWER")
    private void autoSubmitAnswer(int quizPosition) {
        // Runs the same presenter path as a tap on the button, but without the repeat-tap check.
        if (quizPosition == mQuizPosition) {
            mPresenter.handleSubmitClick();
        }
    }

    @ReceiveEvents(name = "ele_exp_wq_event_refresh_wrong_reasons")
    private void onRefreshWrongReasons(WqReasonProperty wqReasonProperty) {
        if (wqReasonProperty != null) {
            // The event carries a question id; mapping it to an index limits the update to this
            // quiz's fragment.
            int quizIndexById = ExpPaperManager.findQuizIndexById(wqReasonProperty.getId());
            if (quizIndexById == mQuizPosition) {
                WrongQuestionInfo wrongQuestionInfo = ExpPaperManager.findWqInfoByIndex(mQuizPosition);
                // When no info is found for this index, a minimal record is built from the event's
                // question id and wrong-question id.
                if (wrongQuestionInfo == null) {
                    wrongQuestionInfo = new WrongQuestionInfo();
                    WrongQuestion wrongQuestion = new WrongQuestion();
                    wrongQuestion.setQuestionId(wqReasonProperty.getId());
                    wrongQuestion.setWrongQuestionId(wqReasonProperty.getWrongQuestionId());
                    wrongQuestionInfo.setWrongQuestion(wrongQuestion);
                }
                wrongQuestionInfo.setUserTags(wqReasonProperty.getWrongReasons());

                // Stored in the cache under this index before the tags are redrawn.
                ExpCacheManager.getInstance().putWrongQuestionInfo(mQuizPosition, wrongQuestionInfo);
                showWrongReasons(wrongQuestionInfo);
            }
        }
    }


    @ReceiveEvents(name = "'ele.exp.core.DELETE_WRONG_QUESTION_CALLBACK")
    private void deleteWrongQuestionCallback(DeleteWrongQuestionResult result) {
        if (result != null) {
            int quizIndexById = ExpPaperManager.findQuizIndexById(result.getQuestionId());
            if (quizIndexById == mQuizPosition) {
                // On success the reasons block hides, the add button returns and the cached info
                // is cleared; on failure only the overlay is removed.
                if (result.isSuccess()) {
                    mLlWrongReasons.setVisibility(View.GONE);
                    mLlAddWrongSet.setVisibility(View.VISIBLE);
                    ExpCacheManager.getInstance().putWrongQuestionInfo(mQuizPosition, null);
                }
                mFlDeleteWrongSetLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes count only after loading finished for a response quiz; becoming
        // visible opens an interval and becoming hidden closes it.
        if(isNeedRecordQuizRemainTime()) {
            recordQuizRemainTime(mQuizPosition, isVisibleToUser);
        }
    }

    private boolean isNeedRecordQuizRemainTime() {
        // mProblemContext is checked because setUserVisibleHint can be called before the fields
        // are restored.
        return mProblemContext != null && mProblemContext.isResponseType(mQuizPosition) && mIsLoadQuizFinished;
    }

    private void recordQuizRemainTime(int position, boolean isVisibleToUser) {
        long serverTime = ServerTimeUtils.getServerTimeMillis();
        if (isVisibleToUser) {
            mQuizStartTime = serverTime;
            ExpLog.d(TAG, "position: " + position + ", mQuizStartTime:" + mQuizStartTime);
        } else if (mQuizStartTime > 0) {
            Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(position);

            long beforeRemainTime = userAnswer.getRemainTime();
            // Seconds are truncated here: stored 30, start at 1,000 ms and now 13,700 ms gives 30
            // + 12 = 42.
            long totalRemainTime = beforeRemainTime + (serverTime - mQuizStartTime) / 1000;
            userAnswer.setRemainTime(totalRemainTime);
            // Reset so the closed interval is never added twice.
            mQuizStartTime = 0;
            ExpLog.d(TAG, "position: " + position +
                            ", beforeRemainTime:" + beforeRemainTime +
                            ", totalRemainTime:" + totalRemainTime);
        }
    }

    /**
     * Unlike the close in recordQuizRemainTime, this leaves the interval open and rounds: stored
     * 30 plus 12.7 seconds rounds to 13, giving 43, and a total of 0 becomes 1.
     */
    private void updateQuizCostTime(int position) {
        Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(position);
        if(mQuizStartTime > 0) {
            long beforeRemainTime = userAnswer.getRemainTime();
            long serverTime = ServerTimeUtils.getServerTimeMillis();
            long curCostTime = Math.round((serverTime - mQuizStartTime) / 1000.f);
            // 剩余时间 + 本次客户端耗时，最少为1秒
            long totalCostTime = Math.max(beforeRemainTime + curCostTime, 1);
            userAnswer.setCostSecond(totalCostTime);
            ExpLog.d(TAG, "position: " + position +
                            ", beforeRemainTime:" + beforeRemainTime +
                            ", totalCostTime:" + totalCostTime);
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_ANSWER_CHANGE")
    protected void onAnswerChange(int position) {
        if (position == mQuizPosition) {
            // Clears the sticky answer-change event for this index, then refreshes the cost time
            // when timing applies.
            EventBus.clearStickyEvents("ele.exp.core.ON_ANSWER_CHANGE");
            if(isNeedRecordQuizRemainTime()) {
                updateQuizCostTime(mQuizPosition);
            }
        }
    }

    @Override
    public void onRefresh(String userTagId, String value) {
        // Redraws from the last shown info; before any info has been shown this is null and
        // showWrongReasons does nothing.
        showWrongReasons(mWrongQuestionInfo);
    }
}
