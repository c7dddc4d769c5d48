/*
 * Title bar for the video exercise screen with back, answer-card and mark buttons. Clicks and
 * problem events meet in a DramaViewer registered in onCreate. Back posts a try-exit event, and
 * the viewer answers it by closing an open answer card or showing an exit confirmation. Quiz-ready
 * and page-change events refresh the position label and the mark state. A mark is kept both in the
 * current Answer's serial expand under USER_ANSWER_MARK and in local storage through
 * ExamAnswerRestoreManager, and the button's selected state mirrors it.
 */
package com.nd.ele.android.measure.problem.video.view.bar.title;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.ele.android.measure.problem.view.bar.title.ExamBaseTitleBarExtra;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

/**
 * 练习界面TitleBar视图
 *
 */
public class VideoResponseTitleBarExtra extends ExamBaseTitleBarExtra {
    private TextView mTvMark;
    private TextView mTvAnswerCard;

    /**
     * Guards the one-time setup that runs on the first quiz-ready event.
     */
    protected boolean mIsFirstPrepareQuiz = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hyee_video_extra_response_title_bar);
        // The viewer field is set when the object is constructed, so it is already non-null when
        // it is registered here.
        this.registerDramaViewer(mTitleBarDramaViewer);
        initView();
    }

    protected void initView() {
        TextView tvBack = findView(R.id.tv_back);
        mTvAnswerCard = findView(R.id.tv_card);
        mTvMark = findView(R.id.tv_mark);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not exit directly; the posted event goes through the viewer below,
                // which decides between closing the answer card and asking to exit.
                postEvent("problem.ON_TRY_EXIT");
            }
        });
        mTvAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                    showAnswerCard(mTvAnswerCard);
                }
            }
        });
        mTvMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMarkClick();
            }
        });
    }

    protected void handleMarkClick() {
        if (!FastClickUtil.isFastDoubleClick()) {
            // getUserAnswerIfNullCreate lets a quiz that has no answer yet still be marked.
            Answer userAnswer = getProblemContext().getUserAnswerIfNullCreate(getNotifyListener().getCurrentQuizPosition());
            if (userAnswer != null) {
                // The new value is read as the inverse of the current selection before anything
                // changes, so the local save, the stored answer flag and the button all get the
                // same value. For example, an unmarked quiz saves true, stores true and becomes
                // selected. The save Observable is subscribed with no result handler.
                ExamAnswerRestoreManager.saveLocalMarksInfo(getProblemContext(), mMeasureProblemConfig, !mTvMark.isSelected(), getNotifyListener().getCurrentQuizPosition())
                        .subscribe();
                userAnswer.putSerialExpand("USER_ANSWER_MARK", !mTvMark.isSelected());
                mTvMark.setSelected(!mTvMark.isSelected());
            }
        }
    }

    protected void updateQuizMark(int position) {
        // A quiz with no answer, or an answer without the mark key, shows as unmarked.
        Answer userAnswer = getProblemContext().getUserAnswer(position);
        Boolean isMark = false;
        if (userAnswer != null) {
            isMark = (Boolean) userAnswer.getSerialExpand("USER_ANSWER_MARK");
        }
        mTvMark.setSelected(isMark != null ? isMark : false);
    }

    /**
     * Runs once, for position 0, and then makes the answer-card and mark buttons visible.
     */
    protected void firstPrepareQuizReady(int position) {
        updateQuizMark(position);
        updateQuizPosition(mTvAnswerCard, position);
        mTvAnswerCard.setVisibility(View.VISIBLE);
        mTvMark.setVisibility(View.VISIBLE);
    }

    protected void showExitDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(true, true);
                dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean isOnConfirmClick) {
                        // Cancelling only closes the dialog; confirming logs the exit for
                        // analytics and then posts the video-specific exit event.
                        if (isOnConfirmClick) {
                            ExamAnalyticsUtil.exit(mMeasureProblemConfig.getExamId());
                            postEvent("ele.exam.ON_VIDEO_SURE_EXIT");
                        }
                    }
                });
                dialog.setTitle(getActivity().getString(R.string.hyee_exit));
                dialog.setContent(getActivity().getString(R.string.hyee_exercise_exit_tip));
                return dialog;
            }
        }, "showExitDialog");
    }

    protected DramaViewer mTitleBarDramaViewer = new BaseTitleBarDramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            super.onReceiveEvent(problemContext, event);
            switch (event.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY"://出题完毕
                    // Only the first ready event sets up the bar; later ones are ignored, so the
                    // mark and position are not reset to quiz 0.
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        firstPrepareQuizReady(0);
                    }
                    break;
                case "problem.ON_QUIZ_PAGER_CHANGE":
                    // The new position comes from the event data, and both the position label and
                    // the mark state are refreshed for it.
                    int position = event.getData().getInt("problem.core.QUIZ_POSITION");
                    updateQuizPosition(mTvAnswerCard, position);
                    updateQuizMark(position);
                    break;
                case "problem.ON_TRY_EXIT":
                    // While the answer card is open, back only closes it; the exit dialog appears
                    // only when no card is showing.
                    if (isAnswerCardShowing()) {
                        dismissAnswerCard();
                    } else {
                        showExitDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void handleCommonError(ProblemErrorEntry problemErrorEntry) {
        // Null entries are ignored; any other entry is forwarded, wrapped in an error-view event
        // that carries it.
        if (problemErrorEntry != null) {
            postEvent(FlowEvent.create("problem.ON_SHOW_ERROR_VIEW", Arguments.create()
                    .putSerializable("problem.core.PROBLEM_ERROR_ENTRY", problemErrorEntry).get()));
        }
    }
}
