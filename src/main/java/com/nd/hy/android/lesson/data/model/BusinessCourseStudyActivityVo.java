/*
 * Describes one user's study activity in a business course, filled from JSON through the Jackson
 * annotations and stored as a DBFlow row through the generated adapter and table classes beside
 * it. The scalar fields map one-to-one onto table columns, while the nested ExtraData arrives only
 * through JSON, since the adapter neither writes nor reads it. The status field is meant to hold
 * one of the three constants declared at the top of the class.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class BusinessCourseStudyActivityVo extends BaseModel {
    /**
     * Status values for the status field; a row read back with a NULL or missing status column
     * gets 0, which is UN_START.
     */
    public static final int UN_START    = 0;
    public static final int STARTING = 1;
    public static final  int FINISH      = 2;

    @JsonProperty("user_id")
    private String          userId;
    @JsonProperty("business_course_id")
    private String          businessCourseId;
    /**
     * Unlike its neighbours, this field has no JSON name, so Jackson can only bind it through the
     * getter and setter pair named resourceId. It is still one of the four primary key columns in
     * the table.
     */
    private String          resourceId;
    /**
     * This is the activity id; it is stored in the `_id` column and is the fourth part of the
     * composite primary key.
     */
    @JsonProperty("id")
    private String          id;
    @JsonProperty("target_type")
    private int             target_type;
    @JsonProperty("target_id")
    private String          target_id;
    @JsonProperty("current_session_id")
    private String          currentSessionId;
    @JsonProperty("status")
    private int             status;
    @JsonProperty("effective_time")
    private int             effectiveTime;
    @JsonProperty("total_time")
    private int             totalTime;
    @JsonProperty("score")
    private int             score;
    @JsonProperty("star")
    private int             star;
    @JsonProperty("start_time")
    private String          startTime;
    @JsonProperty("last_active_time")
    private String          lastActiveTime;
    @JsonProperty("context_id")
    private String          contextId;
    /**
     * The adapter never binds this object to a column, so it survives only in memory. A model
     * loaded from the database keeps whatever value it had before loading.
     */
    @JsonProperty("extra_data")
    private ExtraData       extraData;

    public BusinessCourseStudyActivityVo() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only places a
        // reference to Hack.class in this constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }

    public void setCurrentSessionId(String currentSessionId) {
        this.currentSessionId = currentSessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(String lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public static class ExtraData {
        @JsonProperty("watched_data")
        private String  watchedData;
        @JsonProperty("pass_times")
        private int     passTimes;
        @JsonProperty("last_pass")
        private boolean lastPass;
        /**
         * nextStartTime and systemCurrentTime are longs, unlike the String time fields of the
         * outer class, so they are compared as numbers rather than parsed.
         */
        @JsonProperty("next_start_time")
        private long    nextStartTime;
        @JsonProperty("system_current_time")
        private long    systemCurrentTime;
        @JsonProperty("paper_id")
        private String  paperId;
        @JsonProperty("continuous_right_count")
        private int     continuousRightCount;
        @JsonProperty("accuracy")
        private int     accuracy;
        @JsonProperty("right_count")
        private int     rightCount;
        /**
         * This score is separate from the outer class's score column; only the outer value is
         * stored in the table.
         */
        @JsonProperty("score")
        private int     score;

        public ExtraData() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getWatchedData() {
            return watchedData;
        }

        public int getPassTimes() {
            return passTimes;
        }

        public boolean isLastPass() {
            return lastPass;
        }

        public long getNextStartTime() {
            return nextStartTime;
        }

        public long getSystemCurrentTime() {
            return systemCurrentTime;
        }

        public String getPaperId() {
            return paperId;
        }

        public int getContinuousRightCount() {
            return continuousRightCount;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public int getRightCount() {
            return rightCount;
        }

        public int getScore() {
            return score;
        }
    }
}
