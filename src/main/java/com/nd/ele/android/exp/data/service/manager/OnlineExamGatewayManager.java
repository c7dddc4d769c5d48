/*
 * Implements OnlineExamGatewayService as a pass-through to the online exam gateway API from
 * BaseManager. Most methods forward their arguments unchanged and return the API's Observable
 * without subscribing; the two analysis-strategy methods add fixed arguments that callers cannot
 * set. The ids are of three kinds: an online exam id for rules, detail, prepare and session infos,
 * a periodic exam id for the paged session list, and a user exam session id for continuing,
 * results, marks and analysis.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

public class OnlineExamGatewayManager extends BaseManager
        implements DataLayer.OnlineExamGatewayService {

    public OnlineExamGatewayManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<ActionRules> actionRules(String onlineExamId, String resourceAction) {
        return getOnlineExamGatewayApi().actionRules(onlineExamId, resourceAction);
    }

    @Override
    public Observable<OnlineExamDetail> getOnlineExamDetail(String onlineExamId) {
        return getOnlineExamGatewayApi().getOnlineExamDetail(onlineExamId);
    }

    @Override
    public Observable<ContinuePrepare> getContinuePrepare(String userExamSessionId) {
        return getOnlineExamGatewayApi().getContinuePrepare(userExamSessionId);
    }

    @Override
    public Observable<Prepare> getPrepare(String onlineExamId) {
        return getOnlineExamGatewayApi().getPrepare(onlineExamId);
    }

    /**
     * userLatestAnswerTime is a boxed Long passed on as given, so a null value reaches the API
     * unchanged.
     */
    @Override
    public Observable<PeriodicResultAndExam> getResultAndExam(String userExamSessionId, Long userLatestAnswerTime) {
        return getOnlineExamGatewayApi().getResultAndExam(userExamSessionId, userLatestAnswerTime);
    }

    @Override
    public Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(String userExamSessionId, Long userLatestAnswerTime, int userAnswerSize) {
        return getOnlineExamGatewayApi().getResultAndQuestionMark(userExamSessionId, userLatestAnswerTime, userAnswerSize);
    }

    /**
     * Sends null and true as the second and third API arguments; only the session id and
     * userAnswerSize come from the caller.
     */
    @Override
    public Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(String userExamSessionId, int userAnswerSize) {
        return getOnlineExamGatewayApi().getQuestionMarkAndAnalysisStrategy(userExamSessionId, null, true, userAnswerSize);
    }

    /**
     * Uses the same fixed null and true as getQuestionMarkAndAnalysisStrategy, with the last
     * argument fixed at 1 instead of a caller-supplied size.
     */
    @Override
    public Observable<OnlineAnalysisStrategy> getAnalysisStrategy(String userExamSessionId) {
        return getOnlineExamGatewayApi().getAnalysisStrategy(userExamSessionId, null, true, 1);
    }

    @Override
    public Observable<List<PeriodicExamSessionInfo>> getPeriodicExamSessionInfos(String onlineExamId) {
        return getOnlineExamGatewayApi().getPeriodicExamSessionInfos(onlineExamId);
    }

    /**
     * Takes a periodic exam id rather than an online exam id, and pages by page and size rather
     * than by offset.
     */
    @Override
    public Observable<PagerContainer<UserExamSession>> getPeriodicExamSessionList(String periodicExamId, int page, int size) {
        return getOnlineExamGatewayApi().getPeriodicExamSessionList(periodicExamId, page, size);
    }
}
