/*
 * Holds the current answer state and forwards each submit call to it, so whether a timer, exit or
 * result submit sends anything depends on which state is set. startSubmit switches to the
 * submitting state and records the start time. finishSubmit returns to the enabled state and fires
 * the one-shot SubmitListener, and forbidSubmit blocks all submits. isSubmitting reports a submit
 * in progress, but it clears a submit older than one minute by calling finishSubmit itself.
 */
package com.nd.ele.android.exp.core.data.state.answer.controller;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.state.answer.AnswerState;
import com.nd.ele.android.exp.core.data.state.answer.EnableAnswerState;
import com.nd.ele.android.exp.core.data.state.answer.ForbidAnswerState;
import com.nd.ele.android.exp.core.data.state.answer.SubmittingAnswerState;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 题目答案控制
 */
public class AnswerController implements SubmitController {

    private static final String TAG = "AnswerController";
    /**
     * Never null: it starts as EnableAnswerState, and setAnswerState ignores null.
     */
    private AnswerState mAnswerState;
    private SubmitListener mSubmitListener;
    /**
     * Wall-clock milliseconds of the last startSubmit; it stays 0 until the first one.
     */
    private long mStartSubmitTime;

    public AnswerController() {
        mAnswerState = new EnableAnswerState();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void startSubmit() {
        mStartSubmitTime = System.currentTimeMillis();
        setAnswerState(new SubmittingAnswerState());
    }

    @Override
    public void finishSubmit() {
        setAnswerState(new EnableAnswerState());
        if (mSubmitListener != null) {
            mSubmitListener.onFinish();
            // Cleared after one call, so a listener fires for at most one finish and must be set
            // again for the next.
            mSubmitListener = null;
        }
    }

    @Override
    public void forbidSubmit() {
        setAnswerState(new ForbidAnswerState());
    }

    private void setAnswerState(AnswerState state) {
        if (state != null) {
            ExpLog.d(TAG, "state = " + state.getClass().getSimpleName());
            mAnswerState = state;
        }
    }

    /**
     * 提交某个答案
     */
    public Observable<List<UserAnswerInfo>> timerSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> userAnswerBodyList) {
        return mAnswerState.timerSubmit(problemContext, config, userAnswerBodyList);
    }


    public Observable<List<UserAnswerInfo>> exitSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> answerInfoList) {
        return mAnswerState.exitSubmit(problemContext, config, answerInfoList);
    }

    public Observable<List<UserAnswerInfo>> resultSubmit(ProblemContext problemContext, ExpCoreConfig config) {
        return mAnswerState.resultSubmit(problemContext, config);
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.mSubmitListener = submitListener;
    }

    public boolean isSubmitting() {
        boolean isSubmitting = mAnswerState != null && mAnswerState instanceof SubmittingAnswerState;
        long distanceLastSubmitTime = 0;
        if (mStartSubmitTime > 0) {
            // Elapsed whole seconds, truncated by integer division: 59999 ms gives 59, which still
            // counts as submitting.
            distanceLastSubmitTime = (System.currentTimeMillis() - mStartSubmitTime) / 1000;
        }
        ExpLog.d(TAG, "isSubmitting = " + isSubmitting + "; distanceLastSubmitTime = " + distanceLastSubmitTime);
        // Example: a submit started 75 s ago gives 75, which is not below 60. The state is reset
        // to enabled, the listener fires, and false is returned.
        if (isSubmitting) {
            // 判断提交时间是否超过一分钟
            boolean isSubmittingFinish = distanceLastSubmitTime < 60;
            if (!isSubmittingFinish) {
                // 超过1分钟就取消提交状态
                finishSubmit();
            }
            return isSubmittingFinish;
        }
        return false;
    }

    public interface SubmitListener {
        void onFinish();
    }
}
