/*
 * Carries the fields of a new question as JSON-named properties: source target, sub-module code
 * and type, context id, title, content, routing strings, attached pictures and an extra key, plus
 * user id and create time. Two constructors fill the source and routing fields in one call, and
 * the larger one also fills pictures and the extra key. A third constructor fills title, content,
 * questionId and index, and the last two have no JSON names. Any field a constructor skips stays
 * null, 0 or false until its setter runs, and the no-argument constructor leaves every field that
 * way.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class CreateQuestionVo implements Serializable {

    @JsonProperty("target_id")
    private String targetId;//来源id (课程id/下载地址),
    @JsonProperty("target_name")
    private String targetName;//来源名称,
    @JsonProperty("custom_id")
    private String customId;//子模块编码,
    @JsonProperty("custom_type")
    private String customType;//子类型,

    @JsonProperty("context_id")
    private String contextId;//关联场景id,
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private String content;//问答内容,

    /**
     * No JSON name; only the four-argument constructor or setQuestionId assigns it.
     */
    private String questionId;

    /**
     * Fills only the title and content side, so target, custom, context and routing fields remain
     * null and must be set through the setters if they are needed.
     */
    public CreateQuestionVo(String title, String content, String questionId, int index) {
        this.title = title;
        this.content = content;
        this.questionId = questionId;
        this.index = index;
        // Boolean.FALSE unboxes to false, so this print never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Same assignments as the eight-argument constructor plus attachImageUrls and extraKey; the
     * list reference is stored as passed, so later changes the caller makes to that list show
     * through getAttachImageUrls.
     */
    public CreateQuestionVo(String targetId, String targetName, String customId, String customType, String contextId
            , String bizUrl, String bizParam, String bizView, List<AttachImageUrl> attachImageUrls, String extraKey) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.customId = customId;
        this.customType = customType;
        this.contextId = contextId;
        this.bizUrl = bizUrl;
        this.bizParam = bizParam;
        this.bizView = bizView;
        this.attachImageUrls = attachImageUrls;
        this.extraKey = extraKey;
    }

    /**
     * Declared between the constructors but shared by all of them; it is 0 unless the
     * four-argument constructor or setIndex sets it.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @JsonProperty("biz_url")
    private String bizUrl;//业务路由,
    @JsonProperty("biz_param")
    private String bizParam;//业务参数,
    @JsonProperty("biz_view")
    private String bizView;//页面路由
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> attachImageUrls;//图片

    /**
     * Leaves attachImageUrls, extraKey, title, content, createTime null and userID 0.
     */
    public CreateQuestionVo(String targetId, String targetName, String customId, String customType, String contextId
            , String bizUrl, String bizParam, String bizView) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.customId = customId;
        this.customType = customType;
        this.contextId = contextId;
        this.bizUrl = bizUrl;
        this.bizParam = bizParam;
        this.bizView = bizView;
    }

    /**
     * Primitive long, so it reads 0 until setUserID runs.
     */
    @JsonProperty("user_id")
    private long userID;

    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("extra_key")
    private String extraKey;//额外字段


    /**
     * Nothing is assigned here; every field starts null, 0 or false.
     */
    public CreateQuestionVo() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContextId() {
        return contextId;
    }

    public String getTitle() {
        return title;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }


    public long getUserID() {
        return userID;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getCustomId() {
        return customId;
    }

    public String getCustomType() {
        return customType;
    }

    public String getContent() {
        return content;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public String getBizParam() {
        return bizParam;
    }

    public void setBizParam(String bizParam) {
        this.bizParam = bizParam;
    }

    public String getBizView() {
        return bizView;
    }

    public void setBizView(String bizView) {
        this.bizView = bizView;
    }

    public List<AttachImageUrl> getAttachImageUrls() {
        return attachImageUrls;
    }

    /**
     * Stores the caller's list itself, whereas QuestionList.setQuestionItemList copies its
     * argument.
     */
    public void setAttachImageUrls(List<AttachImageUrl> attachImageUrls) {
        this.attachImageUrls = attachImageUrls;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }
}
