/*
 * Pairs an exam definition with one user exam session. It reuses PeriodicExamSession.Exam directly
 * rather than wrapping it in a session, and Jackson fills both fields from the "exam" and
 * "user_exam_session" keys.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 定期考试结果和 exam 信息
 */

public class PeriodicResultAndExam {

    /**
     * Each field stays null when its key is missing from the payload.
     */
    @JsonProperty("exam")
    private PeriodicExamSession.Exam exam;
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;

    public PeriodicResultAndExam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PeriodicExamSession.Exam getExam() {
        return exam;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

}
