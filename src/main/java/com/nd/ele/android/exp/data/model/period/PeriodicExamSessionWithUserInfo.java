/*
 * Pairs a periodic exam session with one user's record for that session, as two nested objects
 * that Jackson reads from a single response.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 定期考试场次，包含用户定期考试信息
 */
public class PeriodicExamSessionWithUserInfo {
    @JsonProperty("periodic_exam_session_vo")
    private PeriodicExamSessionVo periodicExamSessionVo;
    /**
     * The JSON key ends in _user_vo, but the field and its type drop that suffix. If the key
     * changes, the mapping fails quietly and this field stays null.
     */
    @JsonProperty("periodic_exam_session_user_vo")
    private PeriodicExamSessionUser periodicExamSessionUser;

    public PeriodicExamSessionWithUserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PeriodicExamSessionUser getPeriodicExamSessionUser() {
        return periodicExamSessionUser;
    }

    public PeriodicExamSessionVo getPeriodicExamSessionVo() {
        return periodicExamSessionVo;
    }

}
