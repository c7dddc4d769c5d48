/*
 * Holds one course exam as parsed from JSON: Jackson fills each field from the snake_case key
 * named in its @JsonProperty, and the nested static classes mirror nested JSON objects (the user's
 * exam record with one attempt, that attempt's paper and its parts, plus a separate online-exam
 * summary). The class extends DBFlow's BaseModel. The two TypeConverter subclasses turn the nested
 * user objects into a String and back through ConvertUtils, so each can be kept as a single column
 * value. Apart from the list accessors in the paper classes, which copy, every getter and setter
 * reads or writes its field directly. No method enforces ranges or a call order.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程考试基本信息
 */
public class BusinessCourseExamItem extends BaseModel
{
    public static final int STANDARD_EXAM = 0;
    public static final int ONLINE_EXAM = 1;

    /**
     * The top-level JSON key "id" lands here, so the exam's id is read as courseExamId. The "id"
     * inside online_exam_user_vo goes to OnlineExamUserVo.id instead, because each class maps only
     * its own level.
     */
    @JsonProperty("id")
    private String courseExamId;
    private String courseId;
    private String userId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("begin_time")
    private String beginTime;
    @JsonProperty("end_time")
    private String endTime;
    /**
     * Same key as UserExamVoEntity.examChance, but read from the top-level object, so the two
     * counts are independent values and can differ.
     */
    @JsonProperty("exam_chance")
    private int examChance;
    @JsonProperty("passing_score")
    private int passingScore;
    /**
     * Kept as a double, so a fractional total such as 99.5 survives, while passingScore is an int
     * and cannot hold a fraction.
     */
    @JsonProperty("total_score")
    private double totalScore;
    @JsonProperty("progress_percent_condition")
    private int progressPercentCondition;
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("cover")
    private String cover;
    /**
     * Stays null when user_exam_vo is missing from the JSON, so callers must check it before
     * reaching maxUserData or the paper. UserExamVoConverter turns this type into a String and
     * back.
     */
    @JsonProperty("user_exam_vo")
    private UserExamVoEntity userExamVo;
    /**
     * Bound as any int; nothing in this class limits it to a fixed set of values.
     */
    @JsonProperty("exam_source_type")
    private int examSourceType;
    @JsonProperty("business_type")
    private String businessType;
    /**
     * Summary from online_exam_user_vo. Like userExamVo, it is left null when the key is absent.
     */
    @JsonProperty("online_exam_user_vo")
    private OnlineExamUserVo onlineExamUserVo;
    /**
     * The accessors are named getIsAccessed and setIsAccessed, which Jackson reads as the property
     * isAccessed, the same name as this field. The annotation therefore renames all three to
     * is_accessed. A getter named isAccessed() would instead form a separate property called
     * accessed.
     */
    @JsonProperty("is_accessed")
    private boolean isAccessed;

    public BusinessCourseExamItem()
    {
        // Boolean.FALSE unboxes to false, so this block never runs, and construction leaves every
        // field at its Java default (null, 0 or false). The same pattern recurs in every nested
        // constructor below.
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public void setCourseExamId(String courseExamId)
    {
        this.courseExamId = courseExamId;
    }

    public String getCourseExamId()
    {
        return courseExamId;
    }

    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getCourseId()
    {
        return courseId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public void setExamChance(int examChance)
    {
        this.examChance = examChance;
    }

    public void setPassingScore(int passingScore)
    {
        this.passingScore = passingScore;
    }

    public void setTotalScore(double totalScore)
    {
        this.totalScore = totalScore;
    }

    public void setProgressPercentCondition(int progressPercentCondition)
    {
        this.progressPercentCondition = progressPercentCondition;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public void setUserExamVo(UserExamVoEntity userExamVo)
    {
        this.userExamVo = userExamVo;
    }

    public String getTitle()
    {
        return title;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public int getExamChance()
    {
        return examChance;
    }

    public int getPassingScore()
    {
        return passingScore;
    }

    public double getTotalScore()
    {
        return totalScore;
    }

    public int getProgressPercentCondition()
    {
        return progressPercentCondition;
    }

    public String getCoverUrl()
    {
        return coverUrl;
    }

    public String getCover()
    {
        return cover;
    }

    public UserExamVoEntity getUserExamVo()
    {
        return userExamVo;
    }

    public int getExamSourceType()
    {
        return examSourceType;
    }

    public void setExamSourceType(int examSourceType)
    {
        this.examSourceType = examSourceType;
    }

    public String getBusinessType()
    {
        return businessType;
    }

    public void setBusinessType(String businessType)
    {
        this.businessType = businessType;
    }

    public OnlineExamUserVo getOnlineExamUserVo()
    {
        return onlineExamUserVo;
    }

    public void setOnlineExamUserVo(OnlineExamUserVo onlineExamUserVo)
    {
        this.onlineExamUserVo = onlineExamUserVo;
    }

    public boolean getIsAccessed() {
        return isAccessed;
    }

    public void setIsAccessed(boolean accessed) {
        isAccessed = accessed;
    }

    /**
     * User-specific part of the exam, bound from user_exam_vo. Its maxUserData holds one attempt's
     * record, and below that the paper and its parts. The whole object is what UserExamVoConverter
     * stores as a String.
     */
    public static class UserExamVoEntity
    {
        @JsonProperty("session_id")
        private String sessionId;
        @JsonProperty("exam_chance")
        private int examChance;
        @JsonProperty("history_able")
        private boolean historyAble;
        /**
         * A raw int with no constants in this class, so any code the JSON sends is accepted as is.
         */
        @JsonProperty("status")
        private int status;
        @JsonProperty("max_user_data")
        private MaxUserDataEntity maxUserData;
        @JsonProperty("exam_id")
        private String examId;

        public UserExamVoEntity()
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        public String getExamId()
        {
            return examId;
        }

        public void setExamId(String examId)
        {
            this.examId = examId;
        }

        public String getSessionId()
        {
            return sessionId;
        }

        public void setSessionId(String sessionId)
        {
            this.sessionId = sessionId;
        }

        public MaxUserDataEntity getMaxUserData()
        {
            return maxUserData;
        }

        public void setMaxUserData(MaxUserDataEntity maxUserData)
        {
            this.maxUserData = maxUserData;
        }

        public int getStatus()
        {
            return status;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public int getExamChance()
        {
            return examChance;
        }

        public void setExamChance(int examChance)
        {
            this.examChance = examChance;
        }

        public boolean getHistoryAble()
        {
            return historyAble;
        }

        public void setHistoryAble(boolean historyAble)
        {
            this.historyAble = historyAble;
        }

        /**
         * Details of one attempt: answered and correct counts, times kept as the strings sent in
         * JSON, and float scores split into objective and subjective parts. Nothing here ties
         * score to the sum of the two parts.
         */
        public static class MaxUserDataEntity
        {
            @JsonProperty("answered_count")
            private int answeredCount;
            @JsonProperty("paper")
            private PaperEntity paper;
            /**
             * The times are never parsed here, so a malformed value only causes trouble where a
             * caller parses it.
             */
            @JsonProperty("start_time")
            private String startTime;
            @JsonProperty("finish_time")
            private String finishTime;
            @JsonProperty("submit_time")
            private String submitTime;
            @JsonProperty("mark_time")
            private String markTime;
            /**
             * Primitive floats default to 0 when their key is missing, so a real score of 0 cannot
             * be told apart from an absent one.
             */
            @JsonProperty("score")
            private float score;
            @JsonProperty("objective_score")
            private float objectiveScore;
            @JsonProperty("subjective_score")
            private float subjectiveScore;
            @JsonProperty("correct_count")
            private int correctCount;
            @JsonProperty("paper_question_type")
            private int paperQuestionType;

            public MaxUserDataEntity()
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            public int getAnsweredCount()
            {
                return answeredCount;
            }

            public void setAnsweredCount(int answeredCount)
            {
                this.answeredCount = answeredCount;
            }

            public float getScore()
            {
                return score;
            }

            public void setScore(float score)
            {
                this.score = score;
            }

            public float getObjectiveScore()
            {
                return objectiveScore;
            }

            public void setObjectiveScore(float objectiveScore)
            {
                this.objectiveScore = objectiveScore;
            }

            public float getSubjectiveScore()
            {
                return subjectiveScore;
            }

            public void setSubjectiveScore(float subjectiveScore)
            {
                this.subjectiveScore = subjectiveScore;
            }

            public String getStartTime()
            {
                return startTime;
            }

            public void setStartTime(String startTime)
            {
                this.startTime = startTime;
            }

            public String getFinishTime()
            {
                return finishTime;
            }

            public void setFinishTime(String finishTime)
            {
                this.finishTime = finishTime;
            }

            public String getSubmitTime()
            {
                return submitTime;
            }

            public void setSubmitTime(String submitTime)
            {
                this.submitTime = submitTime;
            }

            public String getMarkTime()
            {
                return markTime;
            }

            public void setMarkTime(String markTime)
            {
                this.markTime = markTime;
            }

            public PaperEntity getPaper()
            {
                return paper;
            }

            public void setPaper(PaperEntity paper)
            {
                this.paper = paper;
            }

            public int getPaperQuestionType()
            {
                return paperQuestionType;
            }

            public void setPaperQuestionType(int paperQuestionType)
            {
                this.paperQuestionType = paperQuestionType;
            }

            /**
             * The paper used in the attempt: id, version, title and its parts in JSON order.
             */
            public static class PaperEntity
            {
                @JsonProperty("paper_id")
                private String paperId;
                @JsonProperty("version")
                private long version;
                @JsonProperty("title")
                private String title;
                @JsonProperty("parts")
                private List<PartsEntity> parts;

                public PaperEntity()
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                public String getPaperId()
                {
                    return paperId;
                }

                public void setPaperId(String paperId)
                {
                    this.paperId = paperId;
                }

                public long getVersion()
                {
                    return version;
                }

                public void setVersion(long version)
                {
                    this.version = version;
                }

                public String getTitle()
                {
                    return title;
                }

                public void setTitle(String title)
                {
                    this.title = title;
                }

                /**
                 * Returns a fresh ArrayList, so callers can add or remove items without touching
                 * this paper. The PartsEntity elements themselves are shared, so editing one
                 * through the copy does change the paper.
                 */
                public List<PartsEntity> getParts()
                {
                    return parts == null ? null : new ArrayList<>(parts);
                }

                /**
                 * A null argument is ignored rather than clearing the list. For example, after
                 * setParts([a, b]) and then setParts(null), getParts() still returns a two-element
                 * copy. A non-null list is copied, so later changes to the caller's list don't
                 * leak in.
                 */
                public void setParts(List<PartsEntity> parts)
                {
                    if (parts != null)
                    {
                        this.parts = new ArrayList<>(parts);
                    }
                }

                /**
                 * One section of the paper: a title and the ids of its questions, in the order
                 * given by question_identities.
                 */
                public static class PartsEntity
                {
                    @JsonProperty("title")
                    private String title;
                    @JsonProperty("question_identities")
                    private List<String> questionIdentities;

                    public PartsEntity()
                    {
                        if (Boolean.FALSE)
                        {
                            System.out.println(Hack.class);
                        }
                    }

                    public String getTitle()
                    {
                        return title;
                    }

                    public void setTitle(String title)
                    {
                        this.title = title;
                    }

                    public List<String> getQuestionIdentities()
                    {
                        // Same copy rule as getParts: null stays null, and otherwise a new list of
                        // the same strings is returned. Strings are immutable, so this copy is
                        // fully independent of the stored one.
                        return questionIdentities == null ? null : new ArrayList<>(questionIdentities);
                    }

                    /**
                     * Null leaves the previous list in place, so on a fresh PartsEntity
                     * getQuestionIdentities() keeps returning null.
                     */
                    public void setQuestionIdentities(List<String> questionIdentities)
                    {
                        if (questionIdentities != null)
                        {
                            this.questionIdentities = new ArrayList<>(questionIdentities);
                        }
                    }
                }
            }
        }

        /**
         * DBFlow converter pair. getDBValue turns a UserExamVoEntity into its String form, and
         * getModelValue rebuilds one from such a string; both go through ConvertUtils. Because the
         * stored string is derived from this nested structure, changing its fields changes what
         * old strings are read back as.
         */
        public static class UserExamVoConverter extends TypeConverter<String, UserExamVoEntity>
        {
            public UserExamVoConverter()
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getDBValue(final UserExamVoEntity model)
            {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public UserExamVoEntity getModelValue(final String data)
            {
                // The class token tells ConvertUtils which type to build from the string. Passing
                // a different class here would give DBFlow a model of the wrong type.
                return ConvertUtils.getModelValue(data, UserExamVoEntity.class);
            }
        }

    }

    /**
     * Summary of the user's online-exam results, bound from online_exam_user_vo. The class has
     * getters but no setters, so values arrive only through the annotated private fields. It
     * implements Serializable, unlike the other nested classes, and all its fields are primitives,
     * String, Float or Integer.
     */
    public static class OnlineExamUserVo implements Serializable {
        @JsonProperty("id")
        private long id;
        @JsonProperty("create_time")
        private String createTime;
        @JsonProperty("update_time")
        private String updateTime;
        @JsonProperty("user_id")
        private long userId;
        @JsonProperty("project_id")
        private long projectId;
        @JsonProperty("online_exam_id")
        private String onlineExamId;
        @JsonProperty("user_exam_session_count")
        private long userExamSessionCount;
        @JsonProperty("passed")
        private boolean passed;
        /**
         * A boxed Float, unlike averageScore, so a missing or null highest_score stays null.
         * Unboxing getHighestScore() into a float without checking throws a NullPointerException.
         */
        @JsonProperty("highest_score")
        private Float highestScore;
        @JsonProperty("highest_score_cost_time")
        private long highestScoreCostTime;
        @JsonProperty("average_score")
        private float averageScore;
        /**
         * Boxed for the same reason as highestScore: null means no value, while 0 is a real
         * result.
         */
        @JsonProperty("highest_accuracy")
        private Integer highestAccuracy;//最高正确率
        @JsonProperty("evaluate_time")
        private String evaluateTime;

        public OnlineExamUserVo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public float getAverageScore() {
            return averageScore;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getHighestAccuracy() {
            return highestAccuracy;
        }

        public long getUserId() {
            return userId;
        }

        public long getProjectId() {
            return projectId;
        }

        public String getOnlineExamId() {
            return onlineExamId;
        }

        public long getId() {
            return id;
        }

        public long getUserExamSessionCount() {
            return userExamSessionCount;
        }

        public boolean isPassed() {
            return passed;
        }

        public Float getHighestScore() {
            return highestScore;
        }

        public long getHighestScoreCostTime() {
            return highestScoreCostTime;
        }

        public String getEvaluateTime() {
            return evaluateTime;
        }

        /**
         * The same String round trip as UserExamVoConverter, here for OnlineExamUserVo. getDBValue
         * and getModelValue must keep naming the same class, or stored values come back as the
         * wrong type.
         */
        public static class OnlineExamUserVoConverter extends TypeConverter<String, OnlineExamUserVo> {

            public OnlineExamUserVoConverter() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getDBValue(final OnlineExamUserVo model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public OnlineExamUserVo getModelValue(final String data) {
                return ConvertUtils.getModelValue(data, OnlineExamUserVo.class);
            }
        }
    }

    /**
     * String codes kept apart from the int constants STANDARD_EXAM and ONLINE_EXAM. Nothing in
     * this class maps one set to the other.
     */
    public static final String V3_ONLINE_EXAM = "online_exam";
    public static final String V3_OFFLINE_EXAM = "offline_exam";

}
