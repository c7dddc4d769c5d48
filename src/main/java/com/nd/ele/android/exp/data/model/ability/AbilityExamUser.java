/*
 * Holds one user's participation record for an ability exam as parsed from JSON: the exam it
 * belongs to, how many sessions the user has had, and the id and submit time of the latest one,
 * plus audit fields. Jackson writes the fields through their @JsonProperty keys; there are no
 * setters.
 */
package com.nd.ele.android.exp.data.model.ability;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用户考试的接收实体
 */
public class AbilityExamUser {
    @JsonProperty("id")
    private String id;

    @JsonProperty("ability_exam_id")
    private String abilityExamId;

    @JsonProperty("user_id")
    private long userId;

    /**
     * Only the id of the latest session is kept here; AbilityExamDetail carries a full
     * UserExamSession next to this record.
     */
    @JsonProperty("latest_session_id")
    private String latestSessionId;

    @JsonProperty("latest_submit_time")
    private String latestSubmitTime;

    /**
     * Int count, 0 when the key is missing.
     */
    @JsonProperty("session_count")
    private int sessionCount;

    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("update_user")
    private long updateUser;

    @JsonProperty("update_time")
    private String updateTime;

    @JsonProperty("create_user")
    private long createUser;

    /**
     * No-arg constructor for Jackson; fields stay at Java defaults until read from JSON.
     */
    public AbilityExamUser(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取更新时间
     * @return
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 获取最后提交时间
     * @return
     */
    public String getLatestSubmitTime() {
        return latestSubmitTime;
    }

    /**
     * 获取更新用户uid
     * @return
     */
    public long getUpdateUser() {
        return updateUser;
    }

    /**
     * 获取创建时间
     * @return
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取用户uid
     * @return
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 获取次数
     * @return
     */
    public int getSessionCount() {
        return sessionCount;
    }

    /**
     * 获取考试用户id
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 获取创建用户uid
     * @return
     */
    public long getCreateUser() {
        return createUser;
    }

    /**
     * 获取考生考试id
     * @return
     */
    public String getAbilityExamId() {
        return abilityExamId;
    }

    /**
     * 获取最后的session id
     * @return
     */
    public String getLatestSessionId() {
        return latestSessionId;
    }

}
