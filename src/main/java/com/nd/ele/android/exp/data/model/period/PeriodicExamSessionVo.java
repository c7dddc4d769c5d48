/*
 * Holds a periodic exam session in the shape nested inside PeriodicExamSessionWithUserInfo. It has
 * the same ids, counts and times as PeriodicExamSession plus an enable flag, but no nested exam
 * object. Jackson fills each private field from its snake_case key, and the getters only read the
 * fields back.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 定期考试场次实体
 */

public class PeriodicExamSessionVo {

    /**
     * The key is "enable", not the "enabled" used by PeriodicExamSession.Exam; because the field
     * is primitive, it reads as false when the key is absent.
     */
    @JsonProperty("enable")
    private boolean enable;
    @JsonProperty("id")
    private String id;
    @JsonProperty("periodic_exam_id")
    private String periodicExamId;
    @JsonProperty("exam_id")
    private String examId;
    /**
     * Counts default to 0 when their keys are missing, so zero can mean either no data or nothing
     * counted.
     */
    @JsonProperty("user_exam_session_number")
    private int userExamSessionNumber;
    @JsonProperty("participant_user_number")
    private int participantUserNumber;
    @JsonProperty("qualified_user_number")
    private int qualifiedUserNumber;
    @JsonProperty("qualified_user_exam_session_number")
    private int qualifiedUserExamSessionNumber;
    /**
     * These are raw time strings, passed through without parsing.
     */
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("create_time")
    private String createTime;

    public PeriodicExamSessionVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public int getUserExamSessionNumber() {
        return userExamSessionNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getQualifiedUserNumber() {
        return qualifiedUserNumber;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getQualifiedUserExamSessionNumber() {
        return qualifiedUserExamSessionNumber;
    }

    public int getParticipantUserNumber() {
        return participantUserNumber;
    }

    public String getId() {
        return id;
    }

    public String getPeriodicExamId() {
        return periodicExamId;
    }

    public String getExamId() {
        return examId;
    }
}
