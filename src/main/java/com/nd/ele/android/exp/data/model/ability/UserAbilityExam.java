/*
 * Holds one entry of a user's ability exam list as parsed from JSON: the exam and model ids, a
 * name, the session count and latest session, and the exam's details. PagerResultUserAbilityExam
 * carries these entries as its items.
 */
package com.nd.ele.android.exp.data.model.ability;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用户考试
 */
public class UserAbilityExam {

    @JsonProperty("ability_exam_id")
    private String abilityExamId;

    @JsonProperty("ability_model_id")
    private String abilityModelId;

    /**
     * Read from its own key, separate from exam.name; nothing here keeps the two equal.
     */
    @JsonProperty("name")
    private String name;

    @JsonProperty("latest_session_id")
    private String latestSessionId;

    @JsonProperty("latest_submit_time")
    private String latestSubmitTime;

    @JsonProperty("session_count")
    private int sessionCount;

    /**
     * Embeds the inner Exam directly, without the outer AbilityExam wrapper, so no ownership or
     * visibility data comes with it.
     */
    @JsonProperty("exam")
    private AbilityExam.Exam exam;

    public UserAbilityExam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取考试名字
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 获取用户session次数
     * @return
     */
    public int getSessionCount() {
        return sessionCount;
    }

    /**
     * 获取最后的提交时间
     * @return
     */
    public String getLatestSubmitTime() {
        return latestSubmitTime;
    }

    /**
     * 获取考试id
     * @return
     */
    public String getAbilityExamId() {
        return abilityExamId;
    }

    /**
     * 获取能力模型id
     * @return
     */
    public String getAbilityModelId() {
        return abilityModelId;
    }

    /**
     * 获取最新session id
     * @return
     */
    public String getLatestSessionId() {
        return latestSessionId;
    }

    /**
     * 获取考试详情
     * @return
     */
    public AbilityExam.Exam getExam() {
        return exam;
    }
}
