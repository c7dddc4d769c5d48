/*
 * Carries a user's answered paper together with per-question marks and a flag saying whether
 * analysis may be shown. Jackson fills the fields by key, and the getters return them unchanged,
 * with no setters.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class OnlineResultAndQuestionMark {

    /**
     * 用户考试答卷信息
     */
    @JsonProperty("paper")
    private Paper paper;

    /**
     * Per-question marks of the user from user_question_marks; the getter returns this same list,
     * and it is null if the key is absent.
     */
    @JsonProperty("user_question_marks")
    private List<UserQuestionMark> userQuestionMarks;

    /**
     * 是否可以分析
     */
    @JsonProperty("can_analysis")
    private boolean canAnalysis;

    public OnlineResultAndQuestionMark() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * False whenever can_analysis is missing, since the primitive field defaults to false.
     */
    public boolean isCanAnalysis() {
        return canAnalysis;
    }

    public Paper getPaper() {
        return paper;
    }

    public List<UserQuestionMark> getUserQuestionMarks() {
        return userQuestionMarks;
    }

}
