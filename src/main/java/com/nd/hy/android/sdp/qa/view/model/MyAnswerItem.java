/*
 * Describes one answer mapped from JSON: answer id, creator id and display info, question id,
 * project id, title, content, create time, the related question as a nested
 * QuestionList.QuestionItem, and like state. Every field has a plain getter and setter, and no
 * method derives one value from another. The object therefore holds exactly what was last written
 * to each property.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MyAnswerItem implements Serializable {

    @JsonProperty("id")
    private String myAnswerId;//答案id,

    /**
     * A long, so a missing value reads as 0 rather than null.
     */
    @JsonProperty("create_user")
    private long createUserId;//创建用户id,

    @JsonProperty("display_user")
    private UcUserInfo displayUser;//创建用户信息,

    @JsonProperty("question_id")
    private String questionId;//问答id,

    @JsonProperty("project_id")
    private long projectId;//项目id,

    @JsonProperty("title")
    private String title;//回复标题,

    @JsonProperty("content")
    private String content;//回复内容

    @JsonProperty("create_time")
    private String createTime;//创建时间

    /**
     * Nested QuestionItem, so its lazy parsing of biz_data through getBizDataBean is reachable
     * from here via getQuestionDetail.
     */
    @JsonProperty("question_vo")
    private QuestionList.QuestionItem questionDetail;//关联问题详情

    /**
     * The accessor is named is_current_user_like() and the setter setIs_current_user_like, so
     * calling code must use those exact names.
     */
    @JsonProperty("is_current_user_like")
    private boolean is_current_user_like;//当前用户是否点赞

    /**
     * Primitive int, so it is 0 before setLike_count runs or when no like_count value was
     * supplied.
     */
    @JsonProperty("like_count")
    private int like_count;//总计点赞量

    public MyAnswerItem() {
        // Boolean.FALSE unboxes to false, so the print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setMyAnswerId(String myAnswerId) {
        this.myAnswerId = myAnswerId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public void setDisplayUser(UcUserInfo displayUser) {
        this.displayUser = displayUser;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestionDetail(QuestionList.QuestionItem questionDetail) {
        this.questionDetail = questionDetail;
    }

    public String getMyAnswerId() {
        return myAnswerId;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public UcUserInfo getDisplayUser() {
        return displayUser;
    }

    public String getQuestionId() {
        return questionId;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public QuestionList.QuestionItem getQuestionDetail() {
        return questionDetail;
    }

    public boolean is_current_user_like() {
        return is_current_user_like;
    }

    public void setIs_current_user_like(boolean is_current_user_like) {
        this.is_current_user_like = is_current_user_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}
