/*
 * Holds one user's answer record for a paper: ids, timestamps, progress counts, a status code, and
 * the answer and upload settings, all bound by Jackson. The methods that work out the last answer
 * time parse the stored time strings with TimeUtils.formatLong. When the latest answer time is not
 * positive, they fall back to the submit time. The other helper methods walk down the nested
 * AnswerConfig and return null or false wherever a level is missing, so callers get the oral or PR
 * settings without chaining null checks.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;

import java.io.Serializable;

/**
 * Serializable so a record can be passed along whole, for example between Android components.
 */
public class UserPaperAnswer implements Serializable {
    /**
     * The status field is a primitive int, so a missing status key reads as 0, the same as
     * UN_START.
     */
    public static final int UN_START = 0;
    public static final int ANSWERING = 1;//作答中
    public static final int FINISHED = 2;//已完成
    public static final int PAUSED = 3;//暂停

    @JsonProperty(value = "id")
    private String id;
    @JsonProperty(value = "answer_time")
    private long answerTime;
    @JsonProperty(value = "user_id")
    private long userId;
    @JsonProperty(value = "create_time")
    private String createTime;
    @JsonProperty(value = "start_time")
    private String startTime;
    @JsonProperty(value = "update_time")
    private String updateTime;
    @JsonProperty(value = "submit_time")
    private String submitTime;
    @JsonProperty(value = "session_id")
    private String sessionId;
    @JsonProperty(value = "paper_id")
    private String paperId;
    @JsonProperty(value = "latest_answer_time")
    private String latestAnswerTime;//最后作答时间
    @JsonProperty(value = "done_count")
    private int doneCount;
    @JsonProperty(value = "pause_time")
    private String pauseTime;
    @JsonProperty(value = "pause_last_time")
    private long pauseLastTime;

    @JsonProperty(value = "status")
    private int status;

    @JsonProperty(value = "end_time")
    private String endTime;

    @JsonProperty(value = "project_id")
    private long projectId;

    @JsonProperty(value = "context_id")
    private String contextId; //考试的context_id

    /**
     * Null when the response has no answer_config. The helpers below guard against this.
     */
    @JsonProperty(value = "answer_config")
    private AnswerConfig answerConfig;

    /**
     * Null when cs_upload_param is missing. No helper here guards it, so callers must check.
     */
    @JsonProperty(value = "cs_upload_param")
    private CsUploadParam csUploadParam;

    public UserPaperAnswer() {
    }

    /**
     * 最后作答更新时间。
     */
    public String getFinialLatestAnswerTimeStr(){
        // 若latestAnswerTime无效，则使用submitTime。
        long finalLatestAnswerTime = TimeUtils.formatLong(getLatestAnswerTime());
        // A parsed value of zero or below counts as invalid. For example, if formatLong yields 0
        // for latestAnswerTime and 1500 for submitTime, the method returns "1500".
        if(finalLatestAnswerTime <= 0) {
            ExpLog.w("UserPaperAnswer", "userLatestAnswerTime invalid. use submitTime replace.");
            finalLatestAnswerTime = TimeUtils.formatLong(getSubmitTime());
        }
        // The fallback value is not checked again, so a bad submitTime can still produce "0" or a
        // negative number.
        return String.valueOf(finalLatestAnswerTime);
    }

    /**
     * 最后作答时间。
     */
    @Deprecated
    public static long getFinialLatestAnswerTime(UserPaperAnswer userPaperAnswer){

        // 若latestAnswerTime无效，则使用submitTime。
        long finalLatestAnswerTime = TimeUtils.formatLong(userPaperAnswer.getLatestAnswerTime());
        // Same rule as the instance method above. The argument must not be null, because it is
        // dereferenced at once.
        if(finalLatestAnswerTime <= 0) {
            ExpLog.w("UserPaperAnswer", "userLatestAnswerTime invalid. use submitTime replace.");
            finalLatestAnswerTime = TimeUtils.formatLong(userPaperAnswer.getSubmitTime());
        }
        // Returns the parsed epoch-style long rather than a String.
        return finalLatestAnswerTime;

    }

    /**
     * 最后作答时间字符串。
     */
    @Deprecated
    public static String getFinialLatestAnswerTimeStr(UserPaperAnswer userPaperAnswer){
        // Produces the same text as the instance method for the same record.
        return String.valueOf(getFinialLatestAnswerTime(userPaperAnswer));
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getContextId() {
        return contextId;
    }

    public String getId() {
        return id;
    }

    public String getLatestAnswerTime() {
        return latestAnswerTime;
    }

    public long getPauseLastTime() {
        return pauseLastTime;
    }

    public int getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }

    public AnswerConfig getAnswerConfig() {
        return answerConfig;
    }

    public CsUploadParam getCsUploadParam() {
        return csUploadParam;
    }

    /**
     * Returns null if answerConfig or its question-type block is missing. It also returns null
     * when the oral config itself is absent.
     */
    public AnswerConfig.QuestionTypeConfig.EnOralConfig getEnOralConfig(){

        if(answerConfig != null) {
            AnswerConfig.QuestionTypeConfig questionTypeConfig = this.answerConfig.getQuestionTypeConfig();
            if(questionTypeConfig != null) {
                return questionTypeConfig.getOralConfig();
            }
        }

        return null;
    }

    /**
     * Follows the same null chain as getEnOralConfig, but ends at the PR config.
     */
    public AnswerConfig.QuestionTypeConfig.PrConfig getPrConfig(){

        if(answerConfig != null){
            AnswerConfig.QuestionTypeConfig questionTypeConfig = this.answerConfig.getQuestionTypeConfig();
            if(questionTypeConfig != null){
                return questionTypeConfig.getPrConfig();
            }
        }

        return null;
    }

    /**
     * A missing answerConfig reads as not allowed, matching the false default of the nested
     * primitive field.
     */
    public boolean isAttachmentsAllowed(){
        return answerConfig != null ? answerConfig.isAttachmentsAllowed() : false;
    }

    /**
     * Logs only the id, paper, progress, status and four timestamps, leaving out the configs and
     * the user, project and session ids.
     */
    public String toLocalLog() {
        return "UserPaperAnswer{" +
                "id='" + id + '\'' +
                ", paperId='" + paperId + '\'' +
                ", doneCount=" + doneCount +
                ", status=" + status +
                ", createTime='" + createTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", submitTime='" + submitTime + '\'' +
                ", latestAnswerTime='" + latestAnswerTime + '\'' +
                '}';
    }
}
