/*
 * Carries one user's marking record for a single question as parsed from JSON: Jackson writes each
 * private field through its @JsonProperty key, and callers read the values back through getters,
 * since there are no setters. Marks for the question's parts arrive as a nested list of Sub
 * objects under "subs", each with its own score, status, addition and remark. The one-argument
 * constructor can preset status; every other field keeps its Java default (null, 0 or 0.0) until
 * deserialization fills it.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 用户question打分详情的接收实体
 */
public class UserQuestionMark {

    @JsonProperty("create_time")
    private String createTime;

    /**
     * Stays null, not an empty list, when the JSON has no "subs" key, so callers must null-check
     * before iterating.
     */
    @JsonProperty("subs")
    private List<Sub> subs;

    @JsonProperty("session_id")
    private String sessionId;

    /**
     * Plain int code with no constants defined here; a record built by the no-arg constructor
     * reads 0 when the key is missing.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("remark")
    private String remark;

    @JsonProperty("paper_id")
    private String paperId;

    @JsonProperty("question_id")
    private String questionId;

    /**
     * Held as a float, while each Sub keeps an int score, so the question total can carry a
     * fraction that the per-part scores cannot.
     */
    @JsonProperty("score")
    private float score;

    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("user_paper_mark_id")
    private String userPaperMarkId;
    /**
     * User ids here are numeric longs, whereas the record, paper, question and session ids are
     * strings.
     */
    @JsonProperty("update_user")
    private long updateUser;
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("id")
    private String id;
    @JsonProperty("create_user")
    private long createUser;
    @JsonProperty("addition")
    private String addition;

    /**
     * 创建一个用户question打分详情的对象 ，并初始化状态(status)
     * @param status 打分的状态
     */
    public UserQuestionMark(int status) {
        // Presets only status; every other field stays null or zero unless filled later.
        this.status = status;
    }

    /**
     * No-arg constructor that Jackson needs to create the object before it writes the annotated
     * fields.
     */
    public UserQuestionMark() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获得用户试卷打分的Id
     * @return 用户试卷打分的Id
     */
    public String getUserPaperMarkId() {
        return userPaperMarkId;
    }

    /**
     * 获得用户question打分详情创建的时间
     * @return 用户question打分详情创建的时间
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获得子问题的打分列表
     * @return 子问题的打分列表
     */
    public List<Sub> getSubs() {
        // Returns the stored list itself, so changes made by a caller are seen by every other
        // holder of this object.
        return subs;
    }

    /**
     * 获得用户question打分详情的sessionId
     * @return 用户question打分详情的sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获得用户question打分详情的备注
     * @return 用户question打分详情的备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 获得用户question打分详情的试卷的Id
     * @return 用户question打分详情的试卷的Id
     */
    public String getPaperId() {
        return paperId;
    }

    /**
     * 获得用户question打分详情的问题的Id
     * @return 用户question打分详情的问题的Id
     */
    public String getQuestionId() {
        return questionId;
    }

    /**
     * 获得用户question打分详情的分数
     * @return 用户question打分详情的分数
     */
    public float getScore() {
        return score;
    }

    /**
     * 获得用户question打分详情更新的时间
     * @return 用户question打分详情更新的时间
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 获得用户question打分详情更新用户 id
     * @return 用户question打分详情更新用户 id
     */
    public long getUpdateUser() {
        return updateUser;
    }

    /**
     * 获得用户question打分详情的用户的Id
     * @return 用户question打分详情的用户的Id
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 获得用户question打分详情的Id
     * @return 用户question打分详情的Id
     */
    public String getId() {
        return id;
    }

    /**
     * 获得用户question打分详情的创建用户的Id
     * @return 用户question打分详情的创建用户的Id
     */
    public long getCreateUser() {
        return createUser;
    }

    /**
     * 获得用户question打分详情的对象的状态
     * @return 用户question打分详情的对象的状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获得用户question打分详情的补充
     * @return 用户question打分详情的补充
     */
    public String getAddition() {
        return addition;
    }


    /**
     * 用户question打分的接收实体(用户在一个问题中对子问题的打分的接收实体)
     */
    public static class Sub {

        @JsonProperty("score")
        private int score;

        @JsonProperty("status")
        private int status;

        @JsonProperty("addition")
        private String addition;

        @JsonProperty("remark")
        private String remark;

        /**
         * As a static nested class with a no-arg constructor, Sub can be created by Jackson for
         * each list element without an enclosing UserQuestionMark instance.
         */
        public Sub() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 获得用户question打分的接收实体的分数
         * @return 用户question打分的接收实体的分数
         */
        public int getScore() {
            return score;
        }

        /**
         * 获得用户question打分的接收实体的状态
         * @return 用户question打分的接收实体的状态
         */
        public int getStatus() {
            return status;
        }

        /**
         * 获得用户question打分的接收实体的补充
         * @return 用户question打分的接收实体的补充
         */
        public String getAddition() {
            return addition;
        }

        /**
         * 获得用户question打分的接收实体的评论
         * @return 用户question打分的接收实体的评论
         */
        public String getRemark() {
            return remark;
        }

    }
}
