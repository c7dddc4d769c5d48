/*
 * Implements PeriodGatewayService by forwarding each call to the period gateway API from
 * BaseManager and returning its Observable unchanged, with no fixed arguments added. Rules,
 * detail, prepare and the paged session list take a periodic exam or resource id, while
 * continuing, results, marks and answer keys take a user exam session id. Its result and
 * question-mark methods take the same parameters as those in OnlineExamGatewayManager but call the
 * period gateway API instead.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.UserExamSessionAnswerKey;
import com.nd.ele.android.exp.data.model.period.UserQuestionAnswerKeyItem;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

public class PeriodGatewayManager extends BaseManager
        implements DataLayer.PeriodGatewayService {

    public PeriodGatewayManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<ActionRules> actionRules(String resourceId, String resourceAction) {
        return getPeriodGatewayApi().actionRules(resourceId, resourceAction);
    }

    @Override
    public Observable<PeriodicExamDetail> getPeriodicExamDetail(String periodicExamId) {
        return getPeriodGatewayApi().getPeriodicExamDetail(periodicExamId);
    }

    @Override
    public Observable<ContinuePrepare> getContinuePrepare(String userExamSessionId) {
        return getPeriodGatewayApi().getContinuePrepare(userExamSessionId);
    }

    @Override
    public Observable<Prepare> getPrepare(String periodicExamId) {
        return getPeriodGatewayApi().getPrepare(periodicExamId);
    }

    /**
     * userLatestAnswerTime is a boxed Long passed through as given, so null reaches the API
     * unchanged.
     */
    @Override
    public Observable<PeriodicResultAndExam> getResultAndExam(String userExamSessionId, Long userLatestAnswerTime) {
        return getPeriodGatewayApi().getResultAndExam(userExamSessionId, userLatestAnswerTime);
    }

    @Override
    public Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(String userExamSessionId, Long userLatestAnswerTime, int userAnswerSize) {
        return getPeriodGatewayApi().getResultAndQuestionMark(userExamSessionId, userLatestAnswerTime, userAnswerSize);
    }

    /**
     * page and size go to the API unvalidated.
     */
    @Override
    public Observable<PagerContainer<UserExamSession>> getPeriodicExamSessionList(String periodicExamId, int page, int size) {
        return getPeriodGatewayApi().getPeriodicExamSessionList(periodicExamId, page, size);
    }

    @Override
    public Observable<UserExamSessionAnswerKey> getUserExamSessionAnswerKeys(String userExamSessionId) {
        return getPeriodGatewayApi().getUserExamSessionAnswerKeys(userExamSessionId);
    }

    /**
     * Delegates to the API method getUserQuestionAnswerKeys; the question id list is passed as is,
     * so an empty or null list reaches the API unchanged.
     */
    @Override
    public Observable<List<UserQuestionAnswerKeyItem>> getUserExamSessionAnswerKeyItems(String userExamSessionId, List<String> questionIds) {
        return getPeriodGatewayApi().getUserQuestionAnswerKeys(userExamSessionId, questionIds);
    }
}
