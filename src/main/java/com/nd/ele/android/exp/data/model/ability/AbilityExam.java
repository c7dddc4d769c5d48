/*
 * Models an ability exam as parsed from JSON on two levels. The outer AbilityExam holds who owns
 * the exam and where it lives: ability model, organisation node and root, project, visibility
 * settings, and audit users and times. The nested static Exam holds the exam's own rules and
 * schedule: pass thresholds, number of chances, start and end times, answer time, total score, and
 * the paper, marking, answer and analysis strategies. Jackson fills both levels through
 * @JsonProperty field mappings, and neither class has setters. AbilityExamDetail and AbilityResult
 * reach the inner Exam through getExam, while UserAbilityExam embeds it directly.
 */
package com.nd.ele.android.exp.data.model.ability;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.AnalysisStrategy;
import com.nd.ele.android.exp.data.model.AnswerStrategy;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.model.period.VisibleConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Each instance wraps at most one Exam. The id, contextId, projectId and audit keys appear at both
 * levels and are stored separately, so nothing here keeps them equal.
 */
public class AbilityExam {

    @JsonProperty("id")
    private String id;

    @JsonProperty("ability_model_id")
    private String abilityModelId;

    /**
     * Organisation ids are longs, and a missing key leaves 0 rather than null, so 0 cannot be told
     * apart from an absent value.
     */
    @JsonProperty("affiliated_org_node")
    private long affiliatedOrgNode;

    @JsonProperty("affiliated_org_root")
    private long affiliatedOrgRoot;

    @JsonProperty("context_id")
    private String contextId;

    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("create_user")
    private long createUser;

    /**
     * Null when the JSON has no "exam" object; callers that go through AbilityExamDetail.getExam
     * or AbilityResult.getExam get that null passed on.
     */
    @JsonProperty("exam")
    private Exam exam;

    @JsonProperty("project_id")
    private long projectId;

    @JsonProperty("update_time")
    private String updateTime;

    @JsonProperty("update_user")
    private long updateUser;

    /**
     * Visibility settings come from the period package's VisibleConfig model; this class only
     * stores them.
     */
    @JsonProperty("visible_config")
    private VisibleConfig visibleConfig;

    /**
     * No-arg constructor that Jackson uses; all fields start at Java defaults until the annotated
     * keys are read.
     */
    public AbilityExam(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取考试考试对象
     * @return
     */
    public Exam getExam() {
        return exam;
    }

    /**
     * 获取考试更新时间
     * @return
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 获取能力模型id
     * @return
     */
    public String getAbilityModelId() {
        return abilityModelId;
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
     * 获取项目id
     * @return
     */
    public long getProjectId() {
        return projectId;
    }

    /**
     * 获取可见配置对象
     * @return
     */
    public VisibleConfig getVisibleConfig() {
        return visibleConfig;
    }

    /**
     * 获取contextId
     * @return
     */
    public String getContextId() {
        return contextId;
    }

    /**
     * 获取考试id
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
     * 获取affiliated org node
     * @return
     */
    public long getAffiliatedOrgNode() {
        return affiliatedOrgNode;
    }

    /**
     * 获取affiliated org root
     * @return
     */
    public long getAffiliatedOrgRoot() {
        return affiliatedOrgRoot;
    }

    /**
     * Static nested so Jackson can create it on its own, both inside an AbilityExam and when it is
     * embedded directly in UserAbilityExam.
     */
    public static class Exam {
        @JsonProperty("id")
        private String id;

        @JsonProperty("context_id")
        private String contextId;

        @JsonProperty("exam_paper_strategy")
        private ExamPaperStrategy examPaperStrategy;

        /**
         * Primitive boolean, so an exam whose JSON omits "enabled" reads as disabled.
         */
        @JsonProperty("enabled")
        private boolean enabled;

        @JsonProperty("mark_strategy")
        private MarkStrategy markStrategy;

        /**
         * The pass thresholds passAccuracy, passCorrectQuestionNumber and passScore are stored
         * side by side, and nothing in this class picks which one applies.
         */
        @JsonProperty("pass_accuracy")
        private int passAccuracy;

        @JsonProperty("pass_correct_question_number")
        private int passCorrectQuestionNumber;

        @JsonProperty("answer_strategy")
        private AnswerStrategy answerStrategy;

        /**
         * An int code that is not interpreted in this class; whatever reads it decides which of
         * the thresholds counts.
         */
        @JsonProperty("pass_model")
        private int passModel;

        @JsonProperty("pass_score")
        private int passScore;

        @JsonProperty("project_id")
        private long projectId;

        @JsonProperty("analysis_strategy")
        private AnalysisStrategy analysisStrategy;

        /**
         * Number of attempts as an int; 0 is also what a missing key yields, so the two cannot be
         * told apart here.
         */
        @JsonProperty("chance")
        private int chance;

        /**
         * cover and coverUrl are separate strings filled from different keys; neither is derived
         * from the other.
         */
        @JsonProperty("cover")
        private String cover;

        @JsonProperty("description")
        private String description;

        /**
         * Times are kept as the raw strings from the JSON, with no parsing or time zone handling
         * in this class, so callers must parse them before comparing.
         */
        @JsonProperty("start_time")
        private String startTime;

        @JsonProperty("create_time")
        private String createTime;

        /**
         * totalScore and passScore are whole-number ints, unlike the float score in
         * UserQuestionMark.
         */
        @JsonProperty("total_score")
        private int totalScore;

        @JsonProperty("update_time")
        private String updateTime;

        @JsonProperty("update_user")
        private long updateUser;

        @JsonProperty("name")
        private String name;

        @JsonProperty("cover_url")
        private String coverUrl;

        @JsonProperty("create_user")
        private long createUser;

        /**
         * Stored as a long; its unit is not fixed by this class.
         */
        @JsonProperty("answer_time")
        private long answerTime;

        @JsonProperty("end_time")
        private String endTime;

        /**
         * The exam's own status, separate from the abilityExamUserStatus carried by
         * AbilityExamDetail; the code does not link the two.
         */
        @JsonProperty("status")
        private int status;

        /**
         * No-arg constructor used by Jackson for the nested "exam" object.
         */
        public Exam(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 获取答题时间
         * @return
         */
        public long getAnswerTime() {
            return answerTime;
        }

        /**
         * 获取通过规则
         * @return
         */
        public int getPassModel() {
            return passModel;
        }

        /**
         * 获取描述
         * @return
         */
        public String getDescription() {
            return description;
        }

        /**
         * 获取解析策略
         * @return
         */
        public AnalysisStrategy getAnalysisStrategy() {
            return analysisStrategy;
        }

        /**
         * 获取bool可用性
         * @return
         */
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * 获取cover
         * @return
         */
        public String getCover() {
            return cover;
        }

        /**
         * 获取更新时间
         * @return
         */
        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * 获取更新用户uid
         * @return
         */
        public long getUpdateUser() {
            return updateUser;
        }

        /**
         * 获取正确率通过率
         * @return
         */
        public int getPassAccuracy() {
            return passAccuracy;
        }

        /**
         * 获取项目id
         * @return
         */
        public long getProjectId() {
            return projectId;
        }

        /**
         * 获取答题策略
         * @return
         */
        public AnswerStrategy getAnswerStrategy() {
            return answerStrategy;
        }

        /**
         * 获取总分
         * @return
         */
        public int getTotalScore() {
            return totalScore;
        }

        /**
         * 获取考试id
         * @return
         */
        public String getId() {
            return id;
        }

        /**
         * 获取cover url
         * @return
         */
        public String getCoverUrl() {
            return coverUrl;
        }

        /**
         * 获取考试机会数
         * @return
         */
        public int getChance() {
            return chance;
        }

        /**
         * 获取创建时间
         * @return
         */
        public String getCreateTime() {
            return createTime;
        }

        /**
         * 获取通过分数
         * @return
         */
        public int getPassScore() {
            return passScore;
        }

        /**
         * 获取结束时间
         * @return
         */
        public String getEndTime() {
            return endTime;
        }

        /**
         * 获取通过正确问题数
         * @return
         */
        public int getPassCorrectQuestionNumber() {
            return passCorrectQuestionNumber;
        }

        /**
         * 获取试卷组合策略
         * @return
         */
        public ExamPaperStrategy getExamPaperStrategy() {
            return examPaperStrategy;
        }

        /**
         * 获取开始时间
         * @return
         */
        public String getStartTime() {
            return startTime;
        }

        /**
         * 获取考试名字
         * @return
         */
        public String getName() {
            return name;
        }

        /**
         * 获取contextId
         * @return
         */
        public String getContextId() {
            return contextId;
        }

        /**
         * 获取创建用户uid
         * @return
         */
        public long getCreateUser() {
            return createUser;
        }

        /**
         * 获取计分策略
         * @return
         */
        public MarkStrategy getMarkStrategy() {
            return markStrategy;
        }

        /**
         * 获取考试状态
         * @return
         */
        public int getStatus() {
            return status;
        }
    }
}
