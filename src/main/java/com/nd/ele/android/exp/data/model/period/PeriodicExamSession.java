/*
 * Holds one session of a periodic exam as Jackson reads it from JSON. Each private field is bound
 * to a snake_case key through @JsonProperty and is only exposed through a getter, so nothing here
 * changes an instance once it is built. The nested static Exam carries the exam definition under
 * the "exam" key, including its pass, scoring and strategy settings. Times stay as the raw strings
 * from the payload, with no parsing or checks. PeriodicResult and PeriodicResultAndQuestionMark
 * embed this type, and PeriodicResultAndExam reuses Exam on its own.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.AnalysisStrategy;
import com.nd.ele.android.exp.data.model.AnswerStrategy;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 定期考试场次实体
 */

public class PeriodicExamSession {

    @JsonProperty("id")
    private String id;
    @JsonProperty("periodic_exam_id")
    private String periodicExamId;
    @JsonProperty("exam_id")
    private String examId;
    /**
     * The counts are primitive ints, so a missing key leaves 0, and a caller cannot tell that
     * apart from a real count of zero.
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
     * Times are kept as the raw strings from the JSON; any parsing or time-zone handling is left
     * to the caller.
     */
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("create_time")
    private String createTime;
    /**
     * This is null when the payload has no exam object, so callers of getExam must check it before
     * reading its fields.
     */
    @JsonProperty("exam")
    private Exam exam;

    /**
     * Jackson creates the object through this no-argument constructor and then fills the annotated
     * fields.
     */
    public PeriodicExamSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Exam getExam() {
        return exam;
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

    /**
     * Declared static so Jackson can create it without an enclosing PeriodicExamSession instance.
     * PeriodicResultAndExam also uses it as a standalone exam.
     */
    public static class Exam {

        @JsonProperty("pass_accuracy")
        private int passAccuracy;
        @JsonProperty("mark_strategy")
        private MarkStrategy markStrategy;
        @JsonProperty("id")
        private String id;
        @JsonProperty("name")
        private String name;
        @JsonProperty("cover")
        private String cover;
        @JsonProperty("chance")
        private int chance;
        /**
         * Held as a long, unlike the int counts; no code here converts it, so its unit is whatever
         * the payload sends.
         */
        @JsonProperty("answer_time")
        private long answerTime;
        @JsonProperty("answer_strategy")
        private AnswerStrategy answerStrategy;
        @JsonProperty("analysis_strategy")
        private AnalysisStrategy analysisStrategy;
        @JsonProperty("description")
        private String description;
        @JsonProperty("start_time")
        private String startTime;
        @JsonProperty("end_time")
        private String endTime;
        @JsonProperty("pass_score")
        private int passScore;
        @JsonProperty("total_score")
        private int totalScore;
        @JsonProperty("exam_paper_strategy")
        private ExamPaperStrategy examPaperStrategy;
        @JsonProperty("pass_model")
        private int passModel;
        @JsonProperty("create_user")
        private long createUser;
        @JsonProperty("create_time")
        private String createTime;
        @JsonProperty("update_time")
        private String updateTime;
        @JsonProperty("update_user")
        private long updateUser;
        @JsonProperty("project_id")
        private long projectId;
        @JsonProperty("context_id")
        private String contextId;
        /**
         * A boxed Boolean, unlike the primitive flags, so a missing key gives null and getEnabled
         * can return null. Unboxing that result in a condition would then throw
         * NullPointerException.
         */
        @JsonProperty("enabled")
        private Boolean enabled;
        @JsonProperty("cover_url")
        private String coverUrl;

        /**
         * Jackson needs this no-argument constructor to build the nested exam before it fills the
         * fields.
         */
        public Exam() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getAnswerTime() {
            return answerTime;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getChance() {
            return chance;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getPassScore() {
            return passScore;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDescription() {
            return description;
        }

        public AnalysisStrategy getAnalysisStrategy() {
            return analysisStrategy;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public ExamPaperStrategy getExamPaperStrategy() {
            return examPaperStrategy;
        }

        public String getCover() {
            return cover;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public long getUpdateUser() {
            return updateUser;
        }

        public long getProjectId() {
            return projectId;
        }

        public AnswerStrategy getAnswerStrategy() {
            return answerStrategy;
        }

        public String getName() {
            return name;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public String getContextId() {
            return contextId;
        }

        public String getId() {
            return id;
        }

        public long getCreateUser() {
            return createUser;
        }

        public MarkStrategy getMarkStrategy() {
            return markStrategy;
        }

        public int getPassModel() {
            return passModel;
        }

        public int getPassAccuracy() {
            return passAccuracy;
        }
    }

}
