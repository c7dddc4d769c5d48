/*
 * Implements ExamService by forwarding exam-session requests to the exam API from BaseManager and
 * returning each Observable unchanged. Only fixed arguments and a local log line at session
 * creation are added.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

import rx.Observable;

public class ExamManager extends BaseManager implements DataLayer.ExamService {

    public static final String TAG = "ExamManager";

    public ExamManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Always sends the fixed string "pager" as the last argument; callers set only filter, offset,
     * size and order.
     */
    @Override
    public Observable<PagerContainer<UserExamSession>> getUserExamSessionList(String filter, int offset, int size, String order) {
        return getExamApi().getUserExamSessionList(filter, offset, size, order, "pager");
    }

    @Override
    public Observable<UserExamSession> getUserExamSession(String userExamSessionId, long userLatestAnswerTime) {
        return getExamApi().getUserExamSession(userExamSessionId, userLatestAnswerTime);
    }

    /**
     * examPaperStrategy must be non-null, because toString() is called on it for the log line
     * before the request is made.
     */
    @Override
    public Observable<UserExamSession> createUserExamSession(String examId, ExamPaperStrategy examPaperStrategy) {
        ExpLog.iLocal(TAG, "action=createSession; examPaperStrategy=" + examPaperStrategy.toString());
        return getExamApi().createUserExamSession(examId, examPaperStrategy);
    }

    /**
     * Without a strategy, an empty HashMap is sent in its place rather than null, and the log
     * records the strategy as null.
     */
    @Override
    public Observable<UserExamSession> createUserExamSession(String examId) {
        ExpLog.iLocal(TAG, "action=createSession; examPaperStrategy=null");
        return getExamApi().createUserExamSession(examId, new HashMap());
    }
}
