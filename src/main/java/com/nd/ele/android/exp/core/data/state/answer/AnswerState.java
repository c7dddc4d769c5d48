/*
 * Defines the three ways exam answers are submitted: by timer, on exit and for the final result.
 * Each returns an RxJava Observable list of UserAnswerInfo, and each implementation decides for
 * its state whether a submission happens.
 */
package com.nd.ele.android.exp.core.data.state.answer;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;

/**
 * 答案状态
 */
public interface AnswerState {

    Observable<List<UserAnswerInfo>> timerSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> userAnswerBodyList);

    Observable<List<UserAnswerInfo>> exitSubmit(ProblemContext problemContext, ExpCoreConfig config, List<UserAnswerBody> answerInfoList);

    Observable<List<UserAnswerInfo>> resultSubmit(ProblemContext problemContext, ExpCoreConfig config);

}
