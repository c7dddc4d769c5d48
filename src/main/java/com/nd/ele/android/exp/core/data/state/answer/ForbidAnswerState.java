/*
 * Answer state set by AnswerController.forbidSubmit, in which submitting is shut off. All three
 * methods return null instead of an Observable and call nothing, so no answers are sent and a
 * caller receives null.
 */
package com.nd.ele.android.exp.core.data.state.answer;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 禁用答案状态
 */
public class ForbidAnswerState implements AnswerState {
    public ForbidAnswerState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<List<UserAnswerInfo>> timerSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> userAnswerBodyList) {
        // This is null, not an empty Observable, so subscribing to the result without a null check
        // throws a NullPointerException.
        return null;
    }

    @Override
    public Observable<List<UserAnswerInfo>> exitSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> answerInfoList) {
        return null;
    }

    @Override
    public Observable<List<UserAnswerInfo>> resultSubmit(ProblemContext problemContext, ExpCoreConfig config) {
        return null;
    }
}
