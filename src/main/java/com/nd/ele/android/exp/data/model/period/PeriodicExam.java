/*
 * Represents a periodic exam template as sent in JSON. It has the same identity, scope, timing,
 * attempt and strategy fields as OnlineExam, plus the next round's start time. Unlike OnlineExam,
 * its only pass rule is passScore against totalScore, and it has no sub type or attachments.
 * Jackson sets the private fields through their @JsonProperty keys, and the class exposes getters
 * only, so instances are read-only for callers. Times stay as raw strings, and a nested strategy
 * or config object is null when its key is missing from the response.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.AnalysisStrategy;
import com.nd.ele.android.exp.data.model.AnswerStrategy;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.model.RetrainingStrategy;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 周期考试实例
 */
public class PeriodicExam {

    /**
     * 周期性考试id
     */
    @JsonProperty("id")
    private String id;

    /**
     * 上下文id（现已改为课程id）
     */
    @JsonProperty("context_id")
    private String contextId;

    /**
     * 考试作用域指定公司部门节点
     */
    @JsonProperty("affiliated_org_node")
    private long affiliatedOrgNode;

    /**
     * 考试作用域指定公司部门树ROOT
     */
    @JsonProperty("affiliated_org_root")
    private long affiliatedOrgRoot;

    /**
     * 所属project
     */
    @JsonProperty("project_id")
    private long projectId;

    /**
     * 考试名称
     */
    @JsonProperty("name")
    private String name;

    /**
     * 封面（保存key)
     */
    @JsonProperty("cover")
    private String cover;

    /**
     * 全路径
     */
    @JsonProperty("cover_url")
    private String coverUrl;

    /**
     * 考试描述
     */
    @JsonProperty("description")
    private String description;


    /**
     * 及格分数
     */
    @JsonProperty("pass_score")
    private int passScore;
    /**
     * 总分
     */
    @JsonProperty("total_score")
    private int totalScore;

    /**
     * 考试开始时间
     */
    @JsonProperty("start_time")
    private String startTime;

    /**
     * 考试结束时间
     */
    @JsonProperty("end_time")
    private String endTime;

    /**
     * 考试时长
     */
    @JsonProperty("answer_time")
    private long answerTime;

    /**
     * 考试机会数
     */
    @JsonProperty("chance")
    private int chance;

    /**
     * 重训策略
     */
    @JsonProperty("retraining_strategy")
    private RetrainingStrategy retrainingStrategy;
    /**
     * 答题策略
     */
    @JsonProperty("answer_strategy")
    private AnswerStrategy answerStrategy;

    /**
     * 分析策略
     */
    @JsonProperty("analysis_strategy")
    private AnalysisStrategy analysisStrategy;

    /**
     * 评卷策略
     */
    @JsonProperty("mark_strategy")
    private MarkStrategy mMarkStrategy;

    /**
     * 组卷策略
     */
    @JsonProperty("exam_paper_strategy")
    private ExamPaperStrategy examPaperStrategy;

    /**
     * 考试周期配置
     */
    @JsonProperty("period_config")
    private PeriodConfig periodConfig;

    /**
     * 可见性配置
     */
    @JsonProperty("visible_config")
    private VisibleConfig visibleConfig;

    /**
     * 是否有效
     */
    @JsonProperty("enable")
    private boolean enable;

    /**
     * 下一轮次开始时间
     */
    @JsonProperty("next_session_start_time")
    private String nextSessionStartTime;

    /**
     * 创建者
     */
    @JsonProperty("create_user")
    private long createUser;

    /**
     * 创建时间
     */
    @JsonProperty("create_time")
    private String createTime;

    /**
     * 更新者
     */
    @JsonProperty("update_user")
    private long updateUser;

    /**
     * 更新时间
     */
    @JsonProperty("update_time")
    private String updateTime;


    /**
     * 该周期考试的题目数
     */
    @JsonProperty("question_number")
    private int questionNumber;

    /**
     * Constructor Jackson uses before filling fields; the guarded block never runs because
     * Boolean.FALSE unboxes to false.
     */
    public PeriodicExam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getAnswerTime() {
        return answerTime;
    }

    /**
     * Returns the mMarkStrategy field, which is bound to mark_strategy, or null when the key was
     * absent.
     */
    public MarkStrategy getMarkStrategy() {
        return mMarkStrategy;
    }

    public String getDescription() {
        return description;
    }

    public AnalysisStrategy getAnalysisStrategy() {
        return analysisStrategy;
    }

    public String getCover() {
        return cover;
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

    public boolean isEnable() {
        return enable;
    }

    public AnswerStrategy getAnswerStrategy() {
        return answerStrategy;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns the attempt count as sent; unlike OnlineExam, this class documents no special
     * meaning for 0.
     */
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

    /**
     * Primitive int, so a missing question_number reads as 0 rather than as unknown.
     */
    public int getQuestionNumber() {
        return questionNumber;
    }

    /**
     * Raw server string for the next round's start; parsing and time-zone handling are left to
     * callers.
     */
    public String getNextSessionStartTime() {
        return nextSessionStartTime;
    }

    public ExamPaperStrategy getExamPaperStrategy() {
        return examPaperStrategy;
    }

    public String getStartTime() {
        return startTime;
    }

    public PeriodConfig getPeriodConfig() {
        return periodConfig;
    }

    public String getName() {
        return name;
    }

    public VisibleConfig getVisibleConfig() {
        return visibleConfig;
    }

    public String getContextId() {
        return contextId;
    }

    public long getCreateUser() {
        return createUser;
    }
}
