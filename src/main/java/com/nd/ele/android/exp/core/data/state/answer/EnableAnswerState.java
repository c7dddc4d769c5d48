/*
 * Answer state in which every submission is allowed. Timer and exit submits pass their answer
 * bodies straight to ExpAnswerSubmitManager.submitAnswer, and the result submit calls
 * submitAnswerInAll with only the context and config. AnswerController starts in this state and
 * returns to it from finishSubmit.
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
 * 启用答案状态
 */
public class EnableAnswerState implements AnswerState {
    public EnableAnswerState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<List<UserAnswerInfo>> timerSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> userAnswerBodyList) {
        return ExpAnswerSubmitManager.submitAnswer(problemContext, config, userAnswerBodyList);
    }

    @Override
    public Observable<List<UserAnswerInfo>> exitSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> answerInfoList) {
        return ExpAnswerSubmitManager.submitAnswer(problemContext, config, answerInfoList);
    }

    @Override
    public Observable<List<UserAnswerInfo>> resultSubmit(ProblemContext problemContext, ExpCoreConfig config) {
        // The final submit takes no answer list; what it sends is decided by submitAnswerInAll
        // from the problem context and config.
        return ExpAnswerSubmitManager.submitAnswerInAll(problemContext, config);
    }
}
