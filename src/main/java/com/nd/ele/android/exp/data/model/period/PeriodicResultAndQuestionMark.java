/*
 * Carries the same six keys as PeriodicResult plus what marking views need: the paper, the user's
 * per-question marks and rank configurations. Because those six keys match, a payload shaped for
 * PeriodicResult also maps here, with paper, user_question_marks and rank_configs read in
 * addition. Jackson fills every field, and getters only read them.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.RankConfig;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 定期考试结果和题目批阅信息
 */

public class PeriodicResultAndQuestionMark {

    @JsonProperty("periodic_exam_session")
    private PeriodicExamSession periodicExamSession;
    @JsonProperty("user_exam_session")
    private UserExamSession userExamSession;
    /**
     * Primitive, so an absent key reads as false.
     */
    @JsonProperty("can_analysis")
    private boolean canAnalysis;
    @JsonProperty("total_session_number")
    private int totalSessionNumber;
    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;
    @JsonProperty("share_link")
    private ShareLink shareLink;
    /**
     * Each of the three extra fields is null when its key is absent. The two lists are returned by
     * their getters as the same instances held here.
     */
    @JsonProperty("paper")
    private Paper paper;
    @JsonProperty("user_question_marks")
    private List<UserQuestionMark> userQuestionMarks;
    @JsonProperty("rank_configs")
    private List<RankConfig> rankConfigs;

    /**
     * Jackson creates the object through this no-argument constructor before it fills the fields.
     */
    public PeriodicResultAndQuestionMark() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }

    public int getTotalSessionNumber() {
        return totalSessionNumber;
    }

    public PeriodicExamSession getPeriodicExamSession() {
        return periodicExamSession;
    }

    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    public boolean isCanAnalysis() {
        return canAnalysis;
    }

    public Paper getPaper() {
        return paper;
    }

    public List<UserQuestionMark> getUserQuestionMarks() {
        return userQuestionMarks;
    }

    public List<RankConfig> getRankConfigs() {
        return rankConfigs;
    }

}
