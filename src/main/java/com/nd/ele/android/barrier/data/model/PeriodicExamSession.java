/*
 * Holds one session of a periodic exam parsed from JSON, including its time window as strings and
 * counts of participants and qualified users. Jackson fills the fields and callers read them
 * through getters. UserLevelResult carries one of these for the next level.
 */
package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class PeriodicExamSession {

    /**
     * The start and end times keep the raw JSON strings; this class does not parse them into
     * dates.
     */
    @JsonProperty("start_time")

    private String startTime;
    @JsonProperty("end_time")

    private String endTime;
    @JsonProperty("id")

    private String id;
    @JsonProperty("create_time")

    private String createTime;
    @JsonProperty("update_time")

    private String updateTime;

    @JsonProperty("exam_id")

    private String examId;

    @JsonProperty("periodic_exam_id")

    private String periodicExamId;

    @JsonProperty("user_exam_session_number")

    private int userExamSessionNumber;

    @JsonProperty("qualified_user_number")

    private int qualifiedUserNumber;


    @JsonProperty("enable")

    private boolean enable;

    @JsonProperty("participant_user_number")
    private int participantUserNumber;

    /**
     * Declared as Integer rather than int, so a missing or JSON-null key reads back as null.
     * Callers must check for null before unboxing to avoid a NullPointerException. The other
     * counts fall back to 0 instead.
     */
    @JsonProperty("qualified_user_exam_session_number")
    private Integer qualifiedUserExamSessionNumber;

    public PeriodicExamSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPeriodicExamId() {
        return periodicExamId;
    }

    public int getUserExamSessionNumber() {
        return userExamSessionNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getExamId() {
        return examId;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getQualifiedUserNumber() {
        return qualifiedUserNumber;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getId() {
        return id;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getParticipantUserNumber() {
        return participantUserNumber;
    }

    public Integer getQualifiedUserExamSessionNumber() {
        return qualifiedUserExamSessionNumber;
    }

}
