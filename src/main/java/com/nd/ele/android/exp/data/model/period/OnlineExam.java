/*
 * Describes one concrete exam as returned in JSON: identity, scope, pass rules, timing, attempt
 * limit, nested strategy objects and, for offline exams, an area and attachments. Jackson fills
 * the private fields through their @JsonProperty keys, and because the class has no setters,
 * callers only read the values. The values stay in their wire form: times as strings, pass mode
 * and sub type as raw ints. The only computed member is the attachment name builder, which
 * flattens the nested Attachment list into one newline-joined string.
 */
package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.AnalysisStrategy;
import com.nd.ele.android.exp.data.model.AnswerStrategy;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.model.RetrainingStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class OnlineExam {


    /**
     * Constants for the sub_type value. The subType field documents 0 as an online exam, which
     * matches TYPE_ONLINE; nothing in this class compares against these constants, so callers test
     * getSubType() with them.
     */
    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_OFFLINE = 1;


    /**
     * 考试id
     */
    @JsonProperty("id")
    private String id;

    /**
     * 周期性考试id
     */
    @JsonProperty("periodic_exam_id")
    private String periodicExamId;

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
     * 合格方式 0 正确率 1 分数
     */
    @JsonProperty("pass_model")
    private int passModel;
    /**
     * 及格正确率(百分制)
     */
    @JsonProperty("pass_accuracy")
    private int passAccuracy;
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
     * 考试机会数 0表示不限制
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
     * 关联题目数量（heb接口返回之后，才计算本值)
     */
    @JsonProperty("question_number")
    private int questionNumber;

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
     * 考试子类（0 表示线上考试）
     */
    @JsonProperty("sub_type")
    private int subType;
    /**
     * 线下考试所在区域
     */
    @JsonProperty("exam_area")
    private String examArea;
    /**
     * 线下考试附件
     */
    @JsonProperty("attachments")
    private List<Attachment> attachments;
    /**
     * Constructor Jackson uses before filling fields; the guarded block never executes because
     * Boolean.FALSE unboxes to false.
     */
    public OnlineExam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public String getPeriodicExamId() {
        return periodicExamId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the raw mode. Per the field comment, 0 means the result is judged against
     * passAccuracy (a percentage) and 1 means against passScore out of totalScore. No other value
     * is rejected here.
     */
    public int getPassModel() {
        return passModel;
    }

    public int getPassAccuracy() {
        return passAccuracy;
    }

    public int getPassScore() {
        return passScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    /**
     * Callers must read a return of 0 as unlimited attempts, not as no attempts left, per the
     * field's own rule.
     */
    public int getChance() {
        return chance;
    }

    public RetrainingStrategy getRetrainingStrategy() {
        return retrainingStrategy;
    }

    public AnswerStrategy getAnswerStrategy() {
        return answerStrategy;
    }

    public AnalysisStrategy getAnalysisStrategy() {
        return analysisStrategy;
    }

    /**
     * Exposes the field named mMarkStrategy, which is bound to the mark_strategy key; it is null
     * when the response omits that key.
     */
    public MarkStrategy getMarkStrategy() {
        return mMarkStrategy;
    }

    public ExamPaperStrategy getExamPaperStrategy() {
        return examPaperStrategy;
    }

    public PeriodConfig getPeriodConfig() {
        return periodConfig;
    }

    public long getAffiliatedOrgNode() {
        return affiliatedOrgNode;
    }

    public long getAffiliatedOrgRoot() {
        return affiliatedOrgRoot;
    }

    public VisibleConfig getVisibleConfig() {
        return visibleConfig;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public long getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getContextId() {
        return contextId;
    }

    public long getProjectId() {
        return projectId;
    }

    public int getSubType() {
        return subType;
    }

    public String getExamArea() {
        return examArea;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list affect this
     * object; it is null when the attachments key was absent.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Joins the attachment names, each followed by a newline, skipping null entries and entries
     * whose name is null. A null list gives null, while an empty list gives an empty string, so
     * callers must handle both. For example, names "a", null and "b" give "a\nb\n", with a
     * trailing newline and no empty line for the skipped entry.
     */
    public String getAttachmentNameStr() {
        if (attachments == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Attachment attachment : attachments) {
            if (attachment != null && attachment.getName() != null) {
                stringBuilder.append(attachment.getName()).append("\n");
            }
        }
        return stringBuilder.toString();
    }
   /**
    * One attachment entry, which carries only its name; the static nesting lets Jackson build it
    * without an enclosing OnlineExam.
    */
   public static class Attachment {
       @JsonProperty("name")
       private String name;

       /**
        * The guarded block never runs because Boolean.FALSE unboxes to false, so the name stays
        * null until Jackson sets it.
        */
       public Attachment() {
           if (Boolean.FALSE) {
               System.out.println(Hack.class);
           }
       }

       public String getName() {
           return name;
       }
    }
}
