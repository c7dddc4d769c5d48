/*
 * Drives the title bar of the exam answering screen: the back, submit, answer-card and mark
 * buttons, an optional "more" popup with mark and note items, and a countdown built from the
 * server clock. User actions and timer ticks become posted flow events such as save-answer, submit
 * and exit; the results come back through the drama viewer at the bottom, or through
 * handleCommonError when they fail. The flags mIsSubmitting, mIsAutoSubmit and mIsSubmitSuccess
 * are shared by the timer, the dialogs and the event handlers, and they keep a submission from
 * starting twice. Nothing is shown or timed until the first ON_PREPARE_QUIZ_READY event arrives.
 */
package com.nd.ele.android.measure.problem.view.bar.title;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.ele.android.measure.problem.common.helper.ExamLogHelper;
import com.nd.ele.android.measure.problem.common.helper.ExamQuizViewHelper;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.common.type.SubmitType;
import com.nd.ele.android.measure.problem.exception.AnswerConflictException;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.measure.problem.manager.ExamResultManager;
import com.nd.ele.android.measure.problem.photo.CsUploadPhoto;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.ele.android.measure.problem.utils.ComponentUtil;
import com.nd.hy.android.e.exam.center.main.utils.DataAnalysisUtil;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.ele.android.measure.problem.utils.ExamLoginValidateUtil;
import com.nd.ele.android.measure.problem.view.guide.ExamGuideDialog;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuItem;
import com.nd.ele.android.measure.problem.view.widget.ppw.EleHeaderMenuPopWindows;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.utils.LaunchTimeUtils;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamResponseTitleBarExtra extends ExamBaseTitleBarExtra implements AdapterView.OnItemClickListener {

    /**
     * Grace window in seconds after the user's finish time. initSubmitType uses it to choose
     * between offering a retry and forcing the user to quit after a failed submit.
     */
    private static final int SERVER_AUTO_SUBMIT_DELAY_TIME = 30;
    private RelativeLayout mRlHeader;
    private EleHeaderMenuPopWindows mMenuSpinner;
    private TextView mTvSubmit;
    private TextView mTvAnswerCard;
    private TextView mTvMark;
    private TextView mTvMore;
    /**
     * Recreated in onResume and released in stopCountDownTimer; startCountDownTimer only builds a
     * new one when this is null.
     */
    private CountDownTimer mCountDownTimer;
    private TextView mTvTimer;
    /**
     * Seconds the countdown starts from: the rounded time left before the finish time, capped at
     * the exam duration, or Long.MAX_VALUE when the exam has no finish time. saveRemoteUserAnswer
     * also reads it to skip the first interval.
     */
    private long mTotalDuration;
    /**
     * 是否第一次发起onPrepareQuizReady
     */
    private boolean mIsFirstPrepareQuiz = true;
    /**
     * 是否提交中
     */
    private boolean mIsSubmitting;
    /**
     * 是否显示倒计时,以时间为准
     */
    private boolean mShowCountDownTimer;
    /**
     * 是否提交成功
     */
    private boolean mIsSubmitSuccess;

    /**
     * 是否自动提交
     */
    private boolean mIsAutoSubmit;
    private CsUploadPhoto mCsUploadPhoto;
    /**
     * Set once the user confirms the exit dialog, so that the dialog's onDismiss reports a cancel
     * only when the user did not confirm.
     */
    private boolean mIsSureExit;
    /**
     * Index of the quiz on screen, updated on first ready and on every page change;
     * handleNoteClick sends it as a 1-based location.
     */
    private long mPosition;
    /**
     * Decides whether the mark toggle lives in the "more" popup (true) or in the standalone mark
     * button (false).
     */
    private boolean mNoteEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The note flag must be known before initView and initMenuSpinner run, and the viewer is
        // registered first so that no flow event is missed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hyee_extra_response_title_bar);
        registerDramaViewer(mTitleBarDramaViewer);
        // Only the configured note target decides mNoteEnabled; the popup's note item also needs
        // ComponentUtil.isNoteComponentExist.
        String noteBizCmp = mMeasureProblemConfig.getNoteBizCmp();
        if (TextUtils.isEmpty(noteBizCmp)) {
            mNoteEnabled = false;
        } else {
            mNoteEnabled = true;
        }
        initView();
        initMenuSpinner();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports screen entry to analytics on every resume, but only for exam-type modules.
        if (MeasureModuleType.isExam(mMeasureProblemConfig.getMeasureModuleType())) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_enter");
        }

        // A visible countdown is rebuilt from the server clock on resume, so time that passed
        // while paused is taken off the display. The timer is hidden until initCountDownTimer
        // shows it again.
        if (mCountDownTimer != null && mShowCountDownTimer) {
            mCountDownTimer.stop();
            mCountDownTimer = null;

            mTvTimer.setVisibility(View.GONE);
            checkCountDownTimer();
        }
    }

    protected void initView() {
        TextView tvBack = (TextView) findView(R.id.tv_back);
        mTvTimer = (TextView) findView(R.id.tv_timer);
        mTvSubmit = (TextView) findView(R.id.tv_submit);
        mTvAnswerCard = (TextView) findView(R.id.tv_card);
        mTvMark = (TextView) findView(R.id.tv_mark);
        mTvMore = (TextView) findView(R.id.tv_more);
        mRlHeader = (RelativeLayout) findView(R.id.rl_header);

        // Created here, before the click listeners below, because the "more" listener and the
        // dismiss listener both use it.
        mMenuSpinner = new EleHeaderMenuPopWindows(getActivity());

        mTvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSubmitDialog();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the event bus instead of exiting directly, so the ON_TRY_EXIT
                // handler can close the answer card or ask for confirmation.
                postEvent("problem.ON_TRY_EXIT");
            }
        });
        mTvAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard, keyed by the view id, stops a double tap from opening the
                // answer card twice.
                if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                    showAnswerCard(mTvAnswerCard);
                }
            }
        });
        mTvMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMarkClick();
                if (MeasureModuleType.isExam(mMeasureProblemConfig.getMeasureModuleType())) {
                    DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_flag");
                }
            }
        });
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dimmed to half alpha while the popup is open; the dismiss listener
                // below sets alpha back to 1.
                if (mMenuSpinner != null && mRlHeader != null) {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getActivity().getWindow().setAttributes(lp);
                    mMenuSpinner.showPopupWindow(mRlHeader);

                }

            }
        });
        if (mMenuSpinner != null) {
            mMenuSpinner.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * Item types 0 (mark) and 1 (note) are what onItemClick switches on. Mark is always item 0,
     * which is the index handleMarkClick and updateQuizMark read through getSelectStatu and
     * setSelectStatu.
     */
    private void initMenuSpinner() {
        List<EleHeaderMenuItem> items = new ArrayList<>();
        items.add(new EleHeaderMenuItem(R.drawable.hyee_ic_mark_selector_gray, getString(R.string.hyee_mark), 0));
        String noteBizCmp = mMeasureProblemConfig.getNoteBizCmp();
        if (!TextUtils.isEmpty(noteBizCmp) && ComponentUtil.isNoteComponentExist()) {
            items.add(new EleHeaderMenuItem(R.drawable.hyee_ic_note, getString(R.string.hyee_note), 1));
        }
        if(mMenuSpinner != null) {
            mMenuSpinner.initCompPop(items, this, 0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so that no tick reaches the view or posts a save after destruction; the
        // upload watcher started in firstPrepareQuizReady is released too.
        stopCountDownTimer();
        if (mCsUploadPhoto != null) {
            mCsUploadPhoto.unwatchUploadTask();
        }
    }

    /**
     * Runs once, on the first ON_PREPARE_QUIZ_READY. It fills the mark and position state for the
     * starting quiz and reveals the action buttons. It starts the countdown only for normal
     * response types and SINGLE_RESPONSE_ANALYSE, and it begins watching the cached upload
     * session.
     */
    private void firstPrepareQuizReady(int position) {
        updateQuizMark(position);
        updateQuizPosition(mTvAnswerCard, position);
        //第一次答题
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvAnswerCard.setVisibility(View.VISIBLE);
        // With notes on, marking moves into the "more" popup, so the standalone mark button is
        // hidden; without notes it is the reverse.
        if(mNoteEnabled){
            mTvMore.setVisibility(View.VISIBLE);
            mTvMark.setVisibility(View.GONE);
        }else {
            mTvMore.setVisibility(View.GONE);
            mTvMark.setVisibility(View.VISIBLE);
        }

        if (getProblemContext().isNormalResponseType() || getProblemContext().getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
            checkCountDownTimer();
        }
        // The watcher created here is unwatched in onDestroy.
        mCsUploadPhoto = CsUploadPhoto.create(getProblemContext(), getNotifyListener());
        mCsUploadPhoto.watchUploadTask(ExamCacheManager.getInstance().getUploadSession());

        checkGuide(position);
    }


    /**
     * 初始化时间和考试自动提交
     */
    private void initCountDownTimer(){

        //获取服务器时间
        long serverTime = ServerTimeUtils.getServerTimeMillis();
        long userFinishTime = mMeasureProblemConfig.getUserFinishTime();

        // 保证倒计时显示尽量准确，四舍五入处理
        long surplusMillis = userFinishTime - serverTime;
        // Integer division drops the millisecond part, and any remainder above 100 ms adds a
        // second. For example, 65150 ms gives 65 + 1 = 66 s and 65050 ms gives 65 s. A deadline
        // 500 ms in the past gives 0, which counts as timed out.
        long secondsWithoutMillis = surplusMillis/1000;
        mTotalDuration = secondsWithoutMillis +((surplusMillis % 1000 > 100 ? 1 : 0));
        Ln.d("serverTime: %1$d; userFinishTime: %2$d; totalDuration: %3$d", serverTime, userFinishTime, mTotalDuration);
        // A finish time of zero or below means the exam is not timed. The timer still runs from
        // Long.MAX_VALUE so that periodic answer saving keeps working, but mShowCountDownTimer
        // stays false and nothing is displayed.
        if (userFinishTime > 0) {
            // Time left is never shown above the exam duration, even when the finish time lies
            // further ahead.
            if (mTotalDuration > mMeasureProblemConfig.getExamDurationSecond()) {
                mTotalDuration = mMeasureProblemConfig.getExamDurationSecond();
            } else if (mTotalDuration <= 0) {//已超时，自动交卷
                mTvTimer.setText("00:00");
                mIsAutoSubmit = true;
                // The finish time has already passed, so the exam is submitted automatically
                // before the timer starts. The mIsSubmitting guard in startSubmit absorbs any
                // later call from the timer reaching zero.
                startSubmit();
            }
            mShowCountDownTimer = true;
            mTvTimer.setVisibility(View.VISIBLE);
        } else {
            mTotalDuration = Long.MAX_VALUE;
        }
        // Called in every branch, so periodic saving through the tick callback runs whether or not
        // a countdown is shown.
        startCountDownTimer();
    }

    /**
     * A countdown needs a synced server clock. If the clock is not ready, it is first initialised
     * with a time source that asks the problem service for the server date, and then queried
     * asynchronously.
     */
    private void checkCountDownTimer() {
        if (ServerTimeUtils.isTimerReady()) {
            initCountDownTimer();
        } else {
            GetTimeable getTimeable = new GetTimeable() {
                @Override
                public long queryTime() {
                    return ExamDataLayerHelper.INSTANCE.getProblemService().getServerDate();
                }
            };
            ServerTimeUtils.init(getActivity().getApplicationContext(), getTimeable);
            ServerTimeUtils.QueryTimeTask queryTimeTask = new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long date) {
                    //date>0则表示成功同步服务器时间
                    if (date > 0) {
                        initCountDownTimer();
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            queryTimeTask.execute();
        }
    }

    private void startCountDownTimer() {
        if (mCountDownTimer == null) {
            // Each tick reads mShowCountDownTimer, so one callback serves both the timed and the
            // untimed case.
            mCountDownTimer = new CountDownTimer(new TimerChange() {
                @Override
                public void timeout(long second, String secondStr) {
                    // Ticks can still arrive while the activity is closing; they are dropped so
                    // that no view is touched and no event is posted then.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (mShowCountDownTimer) {
                        mTvTimer.setText(secondStr);
                        // At zero the exam is submitted automatically. If later ticks also land at
                        // zero, startSubmit ignores them while a submission is running.
                        if (second <= 0) {
                            mIsAutoSubmit = true;
                            startSubmit();
                        }
                    }
                    // Called on every tick, whether the countdown is visible or not;
                    // saveRemoteUserAnswer decides whether the tick is a save point.
                    saveRemoteUserAnswer(second);
                }
            });
        }
        // The start call uses the freshly computed mTotalDuration even when the timer object is
        // reused.
        mCountDownTimer.start(mTotalDuration, 0);
    }

    /**
     * Toggles the mark on the current quiz. The current state comes from popup item 0 when notes
     * are enabled, or from the mark button otherwise. The new state is sent to analytics, saved
     * locally (subscribe starts the save), and stored under "USER_ANSWER_MARK" on the answer,
     * which is where updateQuizMark reads it back after a page change.
     */
    private void handleMarkClick() {
        if (!FastClickUtil.isFastDoubleClick()) {
            // The IfNullCreate variant makes sure an answer object exists, so a quiz that has not
            // been answered yet can still carry a mark.
            Answer userAnswer = getProblemContext().getUserAnswerIfNullCreate(getNotifyListener().getCurrentQuizPosition());
            if (userAnswer != null) {
                if(mNoteEnabled){
                    boolean isSelected = mMenuSpinner.getSelectStatu(0);
                    if (!isSelected) {
                        ExamAnalyticsUtil.questionRemark(ExamPaperManager.getQuizIdByIndex(getNotifyListener().getCurrentQuizPosition()), mMeasureProblemConfig.getExamId());
                    } else {
                        ExamAnalyticsUtil.questionRemarkCancel(ExamPaperManager.getQuizIdByIndex(getNotifyListener().getCurrentQuizPosition()), mMeasureProblemConfig.getExamId());
                    }

                    ExamAnswerRestoreManager.saveLocalMarksInfo(getProblemContext(), mMeasureProblemConfig, !isSelected, getNotifyListener().getCurrentQuizPosition())
                            .subscribe();
                    userAnswer.putSerialExpand("USER_ANSWER_MARK", !isSelected);
                    mMenuSpinner.setSelectStatu(0, !isSelected);
                }else {
                    boolean isSelected = mTvMark.isSelected();
                    if (!isSelected) {
                        ExamAnalyticsUtil.questionRemark(ExamPaperManager.getQuizIdByIndex(getNotifyListener().getCurrentQuizPosition()), mMeasureProblemConfig.getExamId());
                    } else {
                        ExamAnalyticsUtil.questionRemarkCancel(ExamPaperManager.getQuizIdByIndex(getNotifyListener().getCurrentQuizPosition()), mMeasureProblemConfig.getExamId());
                    }
                    ExamAnswerRestoreManager.saveLocalMarksInfo(getProblemContext(), mMeasureProblemConfig, !isSelected, getNotifyListener().getCurrentQuizPosition())
                            .subscribe();

                    userAnswer.putSerialExpand("USER_ANSWER_MARK", !isSelected);
                    mTvMark.setSelected(!isSelected);
                }

            }
        }
    }

    /**
     * Opens the configured note target with the note parameters, adding optional entries only when
     * they are non-empty. A user who is not logged in gets the login dialog instead.
     */
    private void handleNoteClick(){
        if (!UCManagerUtil.isUserLogin()) {
            ExamLoginValidateUtil.showLoginDialog(getActivity().getSupportFragmentManager());
        } else {
            String noteBizCmp = mMeasureProblemConfig.getNoteBizCmp();
            String noteBizParam = mMeasureProblemConfig.getNoteBizParam();
            String noteBizOtherData = mMeasureProblemConfig.getNoteBizOtherData();
            Map<String,String> paramMap = new HashMap<>();
            if(!TextUtils.isEmpty(noteBizParam)){
                paramMap.put("note_biz_param",noteBizParam);
            }
            if(!TextUtils.isEmpty(noteBizOtherData)){
                paramMap.put("note_biz_other_data",noteBizOtherData);
            }
            // The location is 1-based: quiz position 0 is sent as "1".
            paramMap.put("location",String.valueOf(mPosition+1));
            String destCmp = CmpUtils.montageCmpParam(noteBizCmp,paramMap);
            ExamGoPageHelper.goPage(getActivity(),destCmp);
        }
    }

    private void updateQuizMark(int position) {
        //标记状态更新
        Answer userAnswer = getProblemContext().getUserAnswer(position);
        // A missing answer, or an answer with no stored mark, shows as unmarked; the null checks
        // below map a null Boolean to false.
        Boolean isMark = false;
        if (userAnswer != null) {
            isMark = (Boolean) userAnswer.getSerialExpand("USER_ANSWER_MARK");
        }
        if(mNoteEnabled){
            mMenuSpinner.setSelectStatu(0,isMark==null?false:isMark);
        }else {
            mTvMark.setSelected(isMark != null ? isMark : false);
        }

    }


    /**
     * Offers the guide dialog on response-type quizzes other than SINGLE and JUDGE, as long as
     * ExamGuideDialog.isFirstExam holds. It runs on first ready and on every page change, and the
     * dialog tag keeps copies from stacking.
     */
    private void checkGuide(int quizPosition) {

        Quiz quiz = getProblemContext().getQuiz(quizPosition);
        if (quiz != null) {
            QuizTypeKey typeKey = quiz.getQuizType().getTypeKey();
            if (typeKey !=QuizTypeKey.SINGLE&&typeKey!=QuizTypeKey.JUDGE && ExamGuideDialog.isFirstExam(getActivity()) &&
                    getProblemContext().isResponseType(quizPosition)) {

                DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return new ExamGuideDialog();
                    }
                }, ExamGuideDialog.TAG);
            }
        }
    }

    /**
     * Writes an answer log for the quiz, but only when it has a user answer and
     * ExamQuizViewHelper.isContainSubject holds for it. It is called on ON_QUIZ_DONE and on exit.
     */
    private void updateSubjectAnswerLog(int quizPosition) {
        Answer userAnswer = getProblemContext().getUserAnswer(quizPosition);
        if (userAnswer != null && ExamQuizViewHelper.isContainSubject(getProblemContext(), quizPosition)) {
            AnswerInfo answerInfo = ExamAnswerRestoreManager.restoreAnswerInfo(userAnswer, quizPosition);
            ExamLogHelper.answerLog(quizPosition, answerInfo);
        }
    }

    private void showSubmitDialog() {
        int totalCount = getProblemContext().getQuizTotalCount();
        // The unanswered count decides the confirmation text: a colored count of unanswered
        // quizzes, or the "all done" message when it is zero.
        int undoCount = totalCount - getProblemContext().getDoneCount();
        SpannableString contentText;
        if (undoCount > 0) {

            String srcStr = getActivity().getString(R.string.hyee_submit_done, undoCount);
            contentText = new SpannableString(srcStr);

            // The span start is where "%1$d" sits in the unformatted template, and its length is
            // the number of digits. For example, an undoCount of 12 colors 2 characters. This only
            // lines up when the template contains "%1$d" and no text before it changes length when
            // formatted.
            int startPosition = getActivity().getString(R.string.hyee_submit_done).indexOf("%1$d");
            // 修改颜色
            contentText.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.hyee_undo_count))
                    , startPosition, startPosition + String.valueOf(undoCount).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            contentText = new SpannableString(getActivity().getString(R.string.hyee_submit_all_done));
        }

        SpannableString finalContentText = contentText;
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(true, true);
                dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        // Only the confirm button submits; cancel leaves the user answering.
                        if (sure) {
                            ExamAnalyticsUtil.completed(mMeasureProblemConfig.getExamId());
                            startSubmit();
                            if (MeasureModuleType.isExam(mMeasureProblemConfig.getMeasureModuleType())) {
                                DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_done");
                            }

                        }
                    }
                });
                dialog.setTitle(getActivity().getString(R.string.hyee_submit));
                dialog.setContent(finalContentText);
                dialog.setCancelStr(getActivity().getString(R.string.hyee_continue_response));
                dialog.setSureStr(getActivity().getString(R.string.hyee_submit));
                return dialog;
            }
        }, "showSubmitDialog");

    }

    /**
     * The single entry point for manual, timed-out and retry submission, guarded by mIsSubmitting.
     * Pending answers are first saved through ON_SAVE_ANSWER_BY_SUBMIT, which carries the auto
     * flag; with nothing pending, the submit or auto-submit event is posted directly. Success
     * comes back as ON_SUBMIT_READY, and failure comes back through handleCommonError, which
     * clears the guard.
     */
    private void startSubmit() {
        ExamLogHelper.action("startSubmit start. is auto startSubmit:" + mIsAutoSubmit);
        if (!mIsSubmitting) {
            mIsSubmitting = true;
            showLoadingDialog(R.string.hyee_loading_submit, false);

            int submitCount = ExamAnswerRestoreManager.getNeedSubmittedUserAnswerSize(getProblemContext(), true);
            if (submitCount > 0) {
                postEvent(FlowEvent.create("ele.exam.ON_SAVE_ANSWER_BY_SUBMIT", Arguments.create()
                        .putBoolean("IS_AUTO_SUBMIT", mIsAutoSubmit)
                        .get()));
            } else {
                postEvent(mIsAutoSubmit ? "ele.exam.ON_AUTO_SUBMIT" : "ele.exam.ON_SUBMIT");
            }

        }
    }

    /**
     * Saves any pending answers through ON_SAVE_ANSWER_BY_EXIT, which carries the current quiz
     * position, and exits straight away when nothing is pending. A failed save also ends in exit
     * (error type 1 in handleCommonError).
     */
    private void startExit() {
        ExamLogHelper.action("startSubmit start. is auto startSubmit:" + mIsAutoSubmit);

        int submitCount = ExamAnswerRestoreManager.getNeedSubmittedUserAnswerSize(getProblemContext(), false);
        if (submitCount > 0) {
            showLoadingDialog(R.string.hyee_loading_save_answer, true);

            postEvent(FlowEvent.create("ele.exam.ON_SAVE_ANSWER_BY_EXIT", Arguments.create()
                    .putInt("problem.core.QUIZ_POSITION", getNotifyListener().getCurrentQuizPosition())
                    .get()));
        } else {
            postEvent("problem.ON_EXIT");
        }
    }

    /**
     * Leaving mIsSubmitting true stops any later timer tick from submitting again.
     * mIsSubmitSuccess makes the ON_EXIT handler report finish type 2.
     */
    private void submitSuccess(UserExam userExam) {
        mIsAutoSubmit = false;
        mIsSubmitting = true;
        mIsSubmitSuccess = true;
        ExamResultManager.gotoResult(getActivity(), getProblemContext(), mMeasureProblemConfig, userExam);
        //结果界面一定要退出答题界面,否则返回的时候又进入答题界面
        postEvent("problem.ON_EXIT");
    }


    /**
     * Shows a submission that happened without the user, both after a timed-out submit completes
     * and when the server reports the exam as already timed out (then with a null userExam). It
     * cannot be cancelled and back is consumed, so the only way out is the confirm button, which
     * leads to submitSuccess.
     */
    private void showAutoSubmitDialog(final int resId, final UserExam userExam) {
        dismissLoadingDialog();
        ExamLogHelper.action("show auto startSubmit dialog");
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(true, false);
                dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        if (sure) {
                            ExamAnalyticsUtil.autoCompleted(mMeasureProblemConfig.getExamId());
                            submitSuccess(userExam);
                            ExamLogHelper.action("auto startSubmit press sure");
                        }
                    }

                    @Override
                    public boolean onBack() {
                        super.onBack();
                        return true;
                    }
                });
                dialog.setTitle(getActivity().getString(R.string.hyee_auto_submit));
                dialog.setContent(getActivity().getString(resId));
                dialog.setCancelable(false);
                return dialog;
            }
        }, "showAutoSubmitDialog");
    }

    /**
     * Posts ON_SAVE_ANSWER_BY_TIME at save points, and only when enough answers are pending.
     * Example with an interval of 60 and a total of 600: tick 600 is skipped because it is above
     * 540, tick 540 saves, and tick 30 is skipped because it is below the interval. So no save
     * happens in the first or the last interval.
     */
    private void saveRemoteUserAnswer(long second) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        int intervalTime = ExamPlatform.getInstance().getSubmitAnswerIntervalTime();
        //剩余时间少于存储间隔则不进行存储答案
        if (second % intervalTime != 0 || second > mTotalDuration - intervalTime || second < intervalTime) {
            return;
        }

        int submitCount = ExamAnswerRestoreManager.getNeedSubmittedUserAnswerSize(getProblemContext(), false);
        // Below the platform's threshold of pending answers, the save point passes without a
        // request.
        if (submitCount >= ExamPlatform.getInstance().getSubmitAnswerIntervalSubjects()) {
            postEvent("ele.exam.ON_SAVE_ANSWER_BY_TIME");
        }

    }

    /**
     * Nulling the field lets onResume and startCountDownTimer tell that no timer is running.
     */
    private void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
    }

    private void showExitDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(true, true);
                dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        if (sure) {
                            ExamAnalyticsUtil.exit(mMeasureProblemConfig.getExamId());
                            startExit();
                            if (MeasureModuleType.isExam(mMeasureProblemConfig.getMeasureModuleType())) {
                                DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_exit", "value_ele2_exam_exit_sure");
                            }
                            mIsSureExit = true;
                        }
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // onDismiss also runs after a confirm, so mIsSureExit keeps that case from
                        // being reported as a cancel.
                        if (!mIsSureExit && MeasureModuleType.isExam(mMeasureProblemConfig.getMeasureModuleType())) {
                            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_exit", "value_ele2_exam_exit_cancel");
                        }
                    }
                });
                dialog.setTitle(getActivity().getString(R.string.hyee_exit));
                // The exam wording is used only while a countdown is shown and the module is not
                // an exercise; everything else gets the exercise wording.
                dialog.setContent(getActivity().getString(
                        mShowCountDownTimer && !MeasureModuleType.isExercise(mMeasureProblemConfig.getMeasureModuleType()) ? R.string.hyee_exam_exit_tip :
                                R.string.hyee_exercise_exit_tip));
                return dialog;
            }
        }, "showExitDialog");
    }

    /**
     * Failed-submit dialog whose buttons depend on submitType. RETRY offers retry and quit, QUIT
     * offers only quit, and MANUAL shows just the message. A dialog already shown under the same
     * tag is dismissed first, so repeated failures do not stack.
     */
    private void showSubmitErrorDialog(final String msg, final SubmitType submitType) {
        final String tag = "showSubmitErrorDialog";

        DialogFragment fragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                boolean hasCancel = false;
                if (submitType == SubmitType.RETRY) {
                    hasCancel = true;
                }

                ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(false, hasCancel);
                dialog.setContent(msg);
                if (submitType == SubmitType.RETRY) {
                    dialog.setSureStr(getString(R.string.hyee_submit_retry));
                    dialog.setCancelStr(getString(R.string.hyee_quit));
                } else if (submitType == SubmitType.QUIT) {
                    dialog.setSureStr(getString(R.string.hyee_quit));
                }
                dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        // Cancel or QUIT exits the screen. Confirm on RETRY submits again, and
                        // confirm on MANUAL only closes the dialog.
                        if (!sure || submitType == SubmitType.QUIT) {
                            postEvent("problem.ON_EXIT");
                        } else {
                            if (submitType == SubmitType.RETRY) {
                                startSubmit();
                            }
                        }
                    }

                    @Override
                    public boolean onBack() {
                        super.onBack();
                        return submitType == SubmitType.RETRY || submitType == SubmitType.QUIT;//两种情况都不能取消
                    }
                });
                return dialog;
            }
        }, tag);
    }

    @Override
    protected void handleCommonError(ProblemErrorEntry errorEntry) {
        Throwable throwable = errorEntry.getThrowable();
        if (throwable != null) {
            if (throwable instanceof InternalServerException) {
                InternalServerException serverException = (InternalServerException) throwable;
                String code = serverException.getCode();
                // A server error with no code, or with a code not listed below, falls through to
                // the routing by event name.
                if (code == null) {
                    //走其他的处理事件
                } else {
                    switch (code) {
                        case "WAF/AUXO_EXAM_NEEDJOINING_SUBMIT":
                        case "WAF/AUXO_EXAM_NEEDJOINING_MARKED":
                            showRepeatSubmitDialog();
                            return;
                        case "WAF/AUXO_EXAM_NEEDJOINING_TIMEOUT":
                            showAutoSubmitDialog(R.string.hyee_auto_submit_success, null);
                            return;
                    }
                }

            }

            String errorEventName = errorEntry.getErrorEventName();
            if (errorEventName == null) {

                return;
            }

            int errorType = -1;
            //初始化 -1 ，其他走正常逻辑， 0 ： ON_START ,1: ON_SAVE_ANSWER_BY_EXIT,2: ON_SAVE_ANSWER_BY_SUBMIT,3: ON_SUBMIT , 4: ON_AUTO_SUBMIT
            switch (errorEventName) {
                case "problem.core.ON_START":
                    errorType = 0;
                    break;
                case "ele.exam.ON_SAVE_ANSWER_BY_EXIT":
                    errorType = 1;
                    break;
                case "ele.exam.ON_SAVE_ANSWER_BY_SUBMIT":
                    errorType = 2;
                    break;
                case "ele.exam.ON_SUBMIT":
                    errorType = 3;
                    break;
                case "ele.exam.ON_AUTO_SUBMIT":
                    errorType = 4;
                    break;
            }

            switch (errorType) {
                case 0:
                    // A failed start caused by an answer conflict asks which answers to keep; any
                    // other failed start shows the error view.
                    if (throwable instanceof AnswerConflictException) {
                        showAnswerConflictDialog();
                    } else {
                        postEvent(FlowEvent.create("problem.ON_SHOW_ERROR_VIEW", Arguments.create()
                                .putSerializable("problem.core.PROBLEM_ERROR_ENTRY", errorEntry)
                                .get()));

                    }
                    break;
                case 1:
                    dismissLoadingDialog();
                    postEvent("problem.ON_EXIT");
                    break;
                case 2:
                case 3:
                case 4:
                    dismissLoadingDialog();
                    // The submit type must be computed while mIsAutoSubmit still holds the failed
                    // attempt's value; both flags are then cleared so startSubmit can run again.
                    SubmitType submitType = initSubmitType(mIsAutoSubmit);
                    mIsAutoSubmit = false;
                    mIsSubmitting = false;
                    boolean isNetError = true;
                    if (NetStateManager.onNet()) {
                        isNetError = false;
                    }
                    // No network, or a finish time that has already passed, gets the blocking
                    // dialog. A manual failure while online only shows a message and leaves the
                    // user answering.
                    if (isNetError || submitType == SubmitType.QUIT || submitType == SubmitType.RETRY) {
                        int msgRes = R.string.hyee_submit_fail;
                        if (isNetError) {
                            //提示手动重试
                            msgRes = R.string.hyee_network_error;
                        }
                        showSubmitErrorDialog(getString(msgRes), submitType);
                    } else {
                        showMessage(getString(R.string.hyee_submit_fail));
                    }
                    break;

                default:
                    postEvent(FlowEvent.create("problem.ON_SHOW_ERROR_VIEW", Arguments.create()
                            .putSerializable("problem.core.PROBLEM_ERROR_ENTRY", errorEntry)
                            .get()));
                    break;
            }

        }
    }


    /**
     * Chooses the failure handling from how far the server clock is past the finish time, in whole
     * seconds. For example, 10 s past gives RETRY and 45 s past gives QUIT. Before the deadline,
     * or with no finish time (Long.MIN_VALUE), the result is RETRY for an automatic submit and
     * MANUAL otherwise. Integer division turns a deficit under one second, such as -500 ms, into
     * 0, which falls in the RETRY window.
     */
    private SubmitType initSubmitType(boolean isAutoSubmit) {

        //获取服务器时间
        long serverSubmitSurplusTime = mMeasureProblemConfig.getUserFinishTime() > 0
                ? ServerTimeUtils.getServerTimeMillis() - (mMeasureProblemConfig.getUserFinishTime()) : Long.MIN_VALUE;
        serverSubmitSurplusTime = serverSubmitSurplusTime / 1000;

        Ln.d("serverSubmitSurplusTime=" + serverSubmitSurplusTime);
        SubmitType submitType;

        if (serverSubmitSurplusTime >= 0 && serverSubmitSurplusTime <= SERVER_AUTO_SUBMIT_DELAY_TIME) {
            submitType = SubmitType.RETRY;
        } else if (serverSubmitSurplusTime > SERVER_AUTO_SUBMIT_DELAY_TIME) {
            submitType = SubmitType.QUIT;
        } else if (isAutoSubmit) {
            submitType = SubmitType.RETRY;
        } else {
            submitType = SubmitType.MANUAL;
        }

        return submitType;
    }

    private void showAnswerConflictDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(true, true);
                dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {

                        // Confirm, labelled with hyee_answer_remote, passes 2 and cancel, labelled
                        // with hyee_answer_local, passes 1. The screen then restarts through
                        // ON_START with that choice.
                        int answerObtainType = sure ? 2
                                : 1;

                        postEvent(FlowEvent.create("problem.core.ON_START", Arguments.create()
                                .putInt("ANSWER_OBTAIN_TYPE", answerObtainType)
                                .get()));
                    }

                    @Override
                    public boolean onBack() {
                        super.onBack();
                        // Back is consumed, so the user has to pick one of the two answer sets.
                        return true;
                    }
                });
                dialog.setTitle(getActivity().getString(R.string.hyee_tip));
                dialog.setContent(getActivity().getString(R.string.hyee_answer_conflict));
                dialog.setSureStr(getActivity().getString(R.string.hyee_answer_remote));
                dialog.setCancelStr(getActivity().getString(R.string.hyee_answer_local));
                return dialog;
            }
        }, "showAnswerConflictDialog");
    }


    /**
     * The server says this exam was already submitted or marked, so confirming goes to the result
     * flow with no user exam, as after a success.
     */
    private void showRepeatSubmitDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(true, false);
                dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        if (sure) {
                            submitSuccess(null);
                            ExamLogHelper.action("repeat startSubmit success");
                        }
                    }

                    @Override
                    public boolean onBack() {
                        super.onBack();
                        return true;
                    }
                });
                dialog.setTitle(getActivity().getString(R.string.hyee_submit));
                dialog.setContent(getActivity().getString(R.string.hyee_repeat_submit));
                dialog.setCancelable(false);
                return dialog;
            }
        }, "showRepeatSubmitDialog");
    }


    /**
     * Receives the flow events this bar reacts to: first ready, page change, exit attempts, submit
     * requests and results, quiz completion, answer updates and the final exit.
     */
    private DramaViewer mTitleBarDramaViewer = new BaseTitleBarDramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            super.onReceiveEvent(problemContext, event);
            switch (event.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY":
                    // Only the first ready event sets the bar up; later ones are ignored. A config
                    // carried by the event replaces the current one before setup reads it.
                    if(mIsFirstPrepareQuiz) {
                        LaunchTimeUtils.printStartCostTime("onPrepareQuizReady");
                        mIsFirstPrepareQuiz = false;
                        MeasureProblemConfig eventConfig = getMeasureProblemConfig(event);
                        if (eventConfig != null) {
                            mMeasureProblemConfig = eventConfig;
                        }
                        int position = event.getData().getInt("problem.core.QUIZ_POSITION");
                        mPosition = position;
                        firstPrepareQuizReady(position);
                    }
                    break;
                case "problem.ON_QUIZ_PAGER_CHANGE":
                    int pagerPosition = event.getData().getInt("problem.core.QUIZ_POSITION");
                    mPosition = pagerPosition;
                    updateQuizPosition(mTvAnswerCard, pagerPosition);
                    updateQuizMark(pagerPosition);
                    checkGuide(pagerPosition);
                    break;
                case "problem.ON_TRY_EXIT":
                    if (isAnswerCardShowing()) {
                        dismissAnswerCard();
                    } else {

                        // Before the first quiz is ready, or in review mode, there is nothing to
                        // confirm and the screen exits at once.
                        if (mIsFirstPrepareQuiz || problemContext.isReviewResponseType()) {
                            postEvent("problem.ON_EXIT");
                        } else {
                            showExitDialog();
                        }
                    }
                    break;
                case "ele.exam.ON_TRY_SUBMIT":
                    ExamLogHelper.action("Try startSubmit. is auto startSubmit:" + mIsAutoSubmit);
                    showSubmitDialog();
                    break;
                case "ele.exam.ON_SUBMIT_READY":
                    ExamLogHelper.action("Submit ready. is auto startSubmit:" + mIsAutoSubmit);
                    dismissLoadingDialog();
                    UserExam userExam = (UserExam) event.getData().getSerializable("USER_EXAM");
                    //提交成功需要结束真的答题界面，进入结果页面
                    if (mIsAutoSubmit) {
                        showAutoSubmitDialog(R.string.hyee_auto_submit_success, userExam);
                    } else {
                        submitSuccess(userExam);
                    }
                    break;
                case "problem.core.ON_QUIZ_DONE":
                    updateSubjectAnswerLog(event.getData().getInt("problem.core.QUIZ_POSITION"));
                    break;
                case "problem.ON_EXIT":
                    // Before the first ready event no quiz is shown, so the current position is
                    // not read for logging.
                    if (!mIsFirstPrepareQuiz) { //前置条件 onPrepareQuizReady 才能 onExit，所以这里要这个判断
                        updateSubjectAnswerLog(getNotifyListener().getCurrentQuizPosition());
                        ExamLogHelper.action("exit");
                    }
                    // Finish type 1 is sent when the exam was not submitted, and 2 after a
                    // successful submit.
                    int finishType = !mIsSubmitSuccess ? 1 : 2;
                    ExamResultManager.sendMeasureFinishSdpEvent(getActivity(), finishType);
                    // Stopping here keeps the timer from ticking into auto-submit or saving after
                    // the exit has begun.
                    stopCountDownTimer();
                    break;
                case "problem.ON_UPDATE_ANSWER":
                    int quizPosition = event.getData().getInt("problem.core.QUIZ_POSITION");
                    String quizId = ExamPaperManager.getQuizIdByIndex(quizPosition);
                    ExamLogHelper.updateObjectAnswerLog(getProblemContext(), event, quizId);
                    break;

            }
        }
    };

    /**
     * Dispatches the popup items by the types set in initMenuSpinner: 0 toggles the mark and 1
     * opens notes. The popup is closed first, so the window alpha is restored before any dialog or
     * page opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mMenuSpinner!=null) {
            mMenuSpinner.dismiss();
        }

        List<EleHeaderMenuItem> menuItems = mMenuSpinner.getDataList();
        if(menuItems!=null) {
            EleHeaderMenuItem item = menuItems.get(position);
            switch (item.getType()) {
                case 0:
                    handleMarkClick();
                    if (MeasureModuleType.isExam(mMeasureProblemConfig.getMeasureModuleType())) {
                        DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_flag");
                    }
                    break;
                case 1:
                    handleNoteClick();
                    break;

                default:
                    break;
            }
        }
    }
}
