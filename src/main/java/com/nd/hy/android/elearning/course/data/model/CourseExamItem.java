/*
 * Models one course exam as Jackson reads it from JSON. The top-level item carries schedule,
 * scoring and access settings, and nests a UserExamVoEntity (which holds a MaxUserDataEntity and
 * its paper) and an OnlineExamUserVo. Jackson builds each object through its no-arg constructor
 * and maps snake_case keys onto camelCase fields through @JsonProperty. The two nested
 * TypeConverter classes turn the user exam object and the online exam object into a String and
 * back through ConvertUtils, so DBFlow can keep each one in a single column. Lists inside the
 * paper are copied on both get and set, so callers hold their own list instances.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extending DBFlow's BaseModel gives instances the library's save, update and delete calls. No
 * field is checked, so whatever Jackson or a caller supplies is stored as given; when a key is
 * missing from the JSON the field keeps its default of null, 0 or false.
 */
public class CourseExamItem extends BaseModel {
    /**
     * These are the values expected in examSourceType. Nothing in this class enforces them, so any
     * other int the server sends is stored unchanged.
     */
    public static final int STANDARD_EXAM = 0;  //标准考试
    public static final int ONLINE_EXAM = 1;    //在线考试
    /**
     * These strings are the expected values of businessType and are meant to be compared with
     * equals, since the field is a String.
     */
    public static final String V3_ONLINE_EXAM = "online_exam";  //V3新接口在线考试答题类型
    public static final String V3_OFFLINE_EXAM = "offline_exam";  //V3新接口离线考试答题类型

    private String id;

    private String courseId;

    private String userId;

    private String title;

    private int duration;

    /**
     * Both times stay as raw strings and nothing here parses them, so any ordering or range check
     * needs the caller to parse them first.
     */
    @JsonProperty("begin_time")
    private String beginTime;

    @JsonProperty("end_time")
    private String endTime;

    /**
     * The same key exam_chance also appears inside UserExamVoEntity; the two values are separate,
     * and setting one does not change the other.
     */
    @JsonProperty("exam_chance")
    private int examChance;

    @JsonProperty("passing_score")
    private int passingScore;

    @JsonProperty("total_score")
    private int totalScore;

    @JsonProperty("progress_percent_condition")
    private int progressPercentCondition;

    @JsonProperty("course_regist_type")
    private int courseRegistType;      //访问当前考试与访问课程相对应

    /**
     * This is null when user_exam_vo is absent, so a chain such as getUserExamVo().getSessionId()
     * needs a null check first.
     */
    @JsonProperty("user_exam_vo")
    private UserExamVoEntity userExamVo;    //用于获取SessionId的

    @JsonProperty("exam_source_type")       //考试的类型（0-标准考试 1-在线考试）
    private int examSourceType;

    @JsonProperty("business_type")          //答题类型（online_exam：在线考试，offline_exam：离线考试）
    private String businessType;

    @JsonProperty("online_exam_user_vo")    //在线考试中答题相关信息
    private OnlineExamUserVo onlineExamUserVo;

    /**
     * The annotation pins the JSON key to is_accessed, so the unusual accessor names getIsAccessed
     * and setIsAccessed do not change how the field is read or written.
     */
    @JsonProperty("is_accessed")         //是否被要求访问
    private boolean isAccessed;

    /**
     * Jackson needs a public no-arg constructor to create the object before it fills the fields
     * from JSON.
     */
    public CourseExamItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getExamChance() {
        return examChance;
    }

    public void setExamChance(int examChance) {
        this.examChance = examChance;
    }

    public int getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(int passingScore) {
        this.passingScore = passingScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getProgressPercentCondition() {
        return progressPercentCondition;
    }

    public void setProgressPercentCondition(int progressPercentCondition) {
        this.progressPercentCondition = progressPercentCondition;
    }

    public int getCourseRegistType() {
        return courseRegistType;
    }

    public void setCourseRegistType(int courseRegistType) {
        this.courseRegistType = courseRegistType;
    }

    public UserExamVoEntity getUserExamVo() {
        return userExamVo;
    }

    public void setUserExamVo(UserExamVoEntity userExamVo) {
        this.userExamVo = userExamVo;
    }

    public int getExamSourceType() {
        return examSourceType;
    }

    public void setExamSourceType(int examSourceType) {
        this.examSourceType = examSourceType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public OnlineExamUserVo getOnlineExamUserVo() {
        return onlineExamUserVo;
    }

    public void setOnlineExamUserVo(OnlineExamUserVo onlineExamUserVo) {
        this.onlineExamUserVo = onlineExamUserVo;
    }

    public boolean getIsAccessed() {
        return isAccessed;
    }

    public void setIsAccessed(boolean accessed) {
        isAccessed = accessed;
    }

    /**
     * The class is static so that Jackson can build it on its own. A non-static inner class would
     * need an enclosing CourseExamItem, which Jackson cannot provide.
     */
    public static class UserExamVoEntity {

        @JsonProperty("exam_id")
        private String examId;

        @JsonProperty("session_id")
        private String sessionId;

        @JsonProperty("max_user_data")
        private MaxUserDataEntity maxUserData;

        /**
         * status has no annotation, so it binds to the plain key status. An absent key leaves it
         * at 0.
         */
        private int status;

        @JsonProperty("exam_chance")
        private int examChance;

        /**
         * An absent history_able or enough_study_hour key reads as false, so a missing value
         * cannot be told apart from an explicit false.
         */
        @JsonProperty("history_able")
        private boolean historyAble;

        @JsonProperty("enough_study_hour")
        private boolean enoughStudyHour;

        @JsonProperty("user_course_regist_status")
        private int userCourseRegistStatus;

        public UserExamVoEntity() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public MaxUserDataEntity getMaxUserData() {
            return maxUserData;
        }

        public void setMaxUserData(MaxUserDataEntity maxUserData) {
            this.maxUserData = maxUserData;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getExamChance() {
            return examChance;
        }

        public void setExamChance(int examChance) {
            this.examChance = examChance;
        }

        public boolean getHistoryAble() {
            return historyAble;
        }

        public void setHistoryAble(boolean historyAble) {
            this.historyAble = historyAble;
        }

        public boolean isEnoughStudyHour() {
            return enoughStudyHour;
        }

        public void setEnoughStudyHour(boolean enoughStudyHour) {
            this.enoughStudyHour = enoughStudyHour;
        }

        public int getUserCourseRegistStatus() {
            return userCourseRegistStatus;
        }

        public void setUserCourseRegistStatus(int userCourseRegistStatus) {
            this.userCourseRegistStatus = userCourseRegistStatus;
        }

        /**
         * DBFlow calls getDBValue when it writes this object into a String column and
         * getModelValue when it reads the column back. Both directions go through ConvertUtils, so
         * a value survives a save and load only if ConvertUtils.getModelValue reverses
         * ConvertUtils.getDBValue for this type.
         */
        public static class UserExamVoConverter extends TypeConverter<String, UserExamVoEntity> {

            public UserExamVoConverter() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getDBValue(UserExamVoEntity model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public UserExamVoEntity getModelValue(String data) {
                // The class literal tells ConvertUtils which type to build from the stored string.
                return ConvertUtils.getModelValue(data, UserExamVoEntity.class);
            }
        }

        /**
         * The class is nested and static, so its full name is UserExamVoEntity.MaxUserDataEntity;
         * code that refers to it from outside must use that path.
         */
        public static class MaxUserDataEntity {

            @JsonProperty("answered_count")
            private int answeredCount;

            /**
             * The three scores are floats, unlike the int passingScore and totalScore on
             * CourseExamItem, so comparing them with those fields mixes float and int.
             */
            private float score;

            @JsonProperty("objective_score")
            private float objectiveScore;

            @JsonProperty("subjective_score")
            private float subjectiveScore;

            @JsonProperty("start_time")
            private String startTime;

            @JsonProperty("finish_time")
            private String finishTime;

            @JsonProperty("submit_time")
            private String submitTime;

            @JsonProperty("mark_time")
            private String markTime;

            /**
             * paper stays null when the key is absent, and so do the parts and question lists
             * beneath it.
             */
            @JsonProperty("paper")
            private PaperEntity paper;

            @JsonProperty("paper_question_type")
            private int paperQuestionType;

            public MaxUserDataEntity() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public int getAnsweredCount() {
                return answeredCount;
            }

            public void setAnsweredCount(int answeredCount) {
                this.answeredCount = answeredCount;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public float getObjectiveScore() {
                return objectiveScore;
            }

            public void setObjectiveScore(float objectiveScore) {
                this.objectiveScore = objectiveScore;
            }

            public float getSubjectiveScore() {
                return subjectiveScore;
            }

            public void setSubjectiveScore(float subjectiveScore) {
                this.subjectiveScore = subjectiveScore;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public String getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(String submitTime) {
                this.submitTime = submitTime;
            }

            public String getMarkTime() {
                return markTime;
            }

            public void setMarkTime(String markTime) {
                this.markTime = markTime;
            }

            public PaperEntity getPaper() {
                return paper;
            }

            public void setPaper(PaperEntity paper) {
                this.paper = paper;
            }

            public int getPaperQuestionType() {
                return paperQuestionType;
            }

            public void setPaperQuestionType(int paperQuestionType) {
                this.paperQuestionType = paperQuestionType;
            }

            /**
             * The paper's parts are kept in order, and each part holds its questions as identity
             * strings, not as full question objects.
             */
            public static class PaperEntity {

                @JsonProperty("paper_id")
                private String paperId;

                private int version;

                private String title;

                /**
                 * parts has no annotation and binds to the key parts through getParts and
                 * setParts.
                 */
                private List<PartsEntity> parts;

                public PaperEntity() {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public String getPaperId() {
                    return paperId;
                }

                public void setPaperId(String paperId) {
                    this.paperId = paperId;
                }

                public int getVersion() {
                    return version;
                }

                public void setVersion(int version) {
                    this.version = version;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * The getter returns a fresh ArrayList each call, so changes to the returned list
                 * do not reach the model. It returns null only while no non-null list has ever
                 * been set.
                 */
                public List<PartsEntity> getParts() {
                    return parts == null ? null : new ArrayList<>(parts);
                }

                /**
                 * A null argument is ignored rather than stored. For example, after
                 * setParts(listA) then setParts(null), getParts still returns a copy of listA, so
                 * this setter cannot clear parts. Jackson uses this setter too, so parts: null in
                 * JSON leaves the field as it was.
                 */
                public void setParts(List<PartsEntity> parts) {
                    if (parts != null) this.parts = new ArrayList<>(parts);
                }

                public static class PartsEntity {

                    private String title;

                    @JsonProperty("question_identities")
                    private List<String> questionIdentities;

                    public PartsEntity() {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    /**
                     * Copying works as in getParts: each call returns a new list, or null if no
                     * list has been set.
                     */
                    public List<String> getQuestionIdentities() {
                        return questionIdentities == null ? null : new ArrayList<>(questionIdentities);
                    }

                    /**
                     * Null is ignored here too, so a question list that is already set can only be
                     * replaced by another non-null list.
                     */
                    public void setQuestionIdentities(List<String> questionIdentities) {
                        if (questionIdentities != null)
                            this.questionIdentities = new ArrayList<>(questionIdentities);
                    }
                }
            }
        }
    }

    /**
     * This class has getters but no setters. Jackson fills it through the annotated private
     * fields, so a caller cannot change it once it is built. It is the only nested class here that
     * implements Serializable, so it can be passed whole where Java serialization is used.
     */
    public static class OnlineExamUserVo implements Serializable {
        @JsonProperty("id")
        private long id;
        @JsonProperty("project_id")
        private long projectId;
        @JsonProperty("online_exam_id")
        private String onlineExamId;
        @JsonProperty("user_id")
        private long userId;
        /**
         * averageScore is a primitive, so an absent key reads as 0.0 and cannot be told apart from
         * a real zero average.
         */
        @JsonProperty("average_score")
        private float averageScore;
        /**
         * highestScore and highestAccuracy are boxed, so they are null when the key is absent or
         * null. Assigning getHighestScore() to a float unboxes it and throws NullPointerException
         * in that case.
         */
        @JsonProperty("highest_score")
        private Float highestScore;
        @JsonProperty("highest_accuracy")
        private Integer highestAccuracy;
        @JsonProperty("passed")
        private boolean passed;
        @JsonProperty("user_exam_session_count")
        private long userExamSessionCount;
        /**
         * Like the other primitive counters, this is 0 when the key is missing, so a zero value
         * does not show whether the server sent it.
         */
        @JsonProperty("highest_score_cost_time")
        private long highestScoreCostTime;
        @JsonProperty("create_time")
        private String createTime;
        @JsonProperty("update_time")
        private String updateTime;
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

        public static class OnlineExamUserVoConverter extends TypeConverter<String, OnlineExamUserVo> {

            public OnlineExamUserVoConverter() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getDBValue(OnlineExamUserVo model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public OnlineExamUserVo getModelValue(String data) {
                // The class literal tells ConvertUtils which type to build from the column text.
                return ConvertUtils.getModelValue(data, OnlineExamUserVo.class);
            }
        }
    }
}
