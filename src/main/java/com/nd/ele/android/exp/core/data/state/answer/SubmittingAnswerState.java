/*
 * Answer state used while a submission is in progress, set by AnswerController.startSubmit. Timer
 * submits are dropped by returning null, so a timer submit never starts alongside the running one.
 * Exit and final result submits still go to ExpAnswerSubmitManager, as they do in the enabled
 * state.
 */
package com.nd.ele.android.exp.core.data.state.answer;

import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 提交中答案状态
 */
public class SubmittingAnswerState implements AnswerState {
    public SubmittingAnswerState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<List<UserAnswerInfo>> timerSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> userAnswerBodyList) {
        // Returns null and sends no request. Every timer submit gets null until finishSubmit, or
        // the one-minute timeout in isSubmitting, restores the enabled state.
        return null;
    }

    @Override
    public Observable<List<UserAnswerInfo>> exitSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> answerInfoList) {
        return ExpAnswerSubmitManager.submitAnswer(problemContext, config, answerInfoList);
    }

    @Override
    public Observable<List<UserAnswerInfo>> resultSubmit(ProblemContext problemContext, ExpCoreConfig config) {
        return ExpAnswerSubmitManager.submitAnswerInAll(problemContext, config);
    }
}
