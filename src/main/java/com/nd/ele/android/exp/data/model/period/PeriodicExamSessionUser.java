/*
 * Holds one user's aggregate standing in a periodic exam session; Jackson fills it from snake_case
 * keys and it is read only through getters. It records the best attempt (its score, accuracy, time
 * taken and the id of that attempt) next to the average score, a pass flag and the number of
 * attempts. PeriodicExamSessionWithUserInfo carries it beside the session it belongs to.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用户定期考试信息
 */

public class PeriodicExamSessionUser {

    /**
     * The id and user id are longs, but the session reference below is a String, matching the
     * String id of PeriodicExamSessionVo.
     */
    @JsonProperty("id")
    private long id;
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("periodic_exam_session_id")
    private String periodicExamSessionId;
    /**
     * Scores are floats while accuracy is an int, so a score such as 87.5 keeps its fraction but
     * accuracy holds whole numbers only.
     */
    @JsonProperty("highest_score")
    private float highestScore;
    @JsonProperty("highest_accuracy")
    private int highestAccuracy;
    @JsonProperty("highest_score_cost_time")
    private long highestScoreCostTime;
    @JsonProperty("highest_score_user_exam_session_id")
    private String highestScoreUserExamSessionId;
    @JsonProperty("average_score")
    private float averageScore;
    /**
     * Primitive, so a payload without this key reads as not passed.
     */
    @JsonProperty("passed")
    private boolean passed;
    @JsonProperty("user_exam_session_count")
    private int userExamSessionCount;
    @JsonProperty("latest_submit_time")
    private String latestSubmitTime;
    @JsonProperty("create_user")
    private long createUser;
    @JsonProperty("create_time")
    private String createTime;

    /**
     * Jackson instantiates the record through this no-argument constructor before it sets the
     * fields.
     */
    public PeriodicExamSessionUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getPeriodicExamSessionId() {
        return periodicExamSessionId;
    }

    public float getHighestScore() {
        return highestScore;
    }

    public int getHighestAccuracy() {
        return highestAccuracy;
    }

    public long getHighestScoreCostTime() {
        return highestScoreCostTime;
    }

    public String getHighestScoreUserExamSessionId() {
        return highestScoreUserExamSessionId;
    }

    public float getAverageScore() {
        return averageScore;
    }

    public boolean isPassed() {
        return passed;
    }

    public int getUserExamSessionCount() {
        return userExamSessionCount;
    }

    public String getLatestSubmitTime() {
        return latestSubmitTime;
    }

    public long getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }
}
