/*
 * Carries one note as returned by the note list service. Jackson maps each snake_case key onto a
 * field through @JsonProperty. The object is Serializable, so it can be passed whole between
 * screens. NoteItemViewModel reads it for display and also changes the praise and excerpt counts
 * and flags in place, so these fields can differ from the server's values until the list is
 * reloaded.
 */
package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 获取笔记列表返回的数据
 */

public class NoteVo implements Serializable {

    @JsonProperty("target_name")
    private String targetName;

    @JsonProperty("target_id")
    private String targetId;

    /**
     * Defaults to an empty string, and getContent() turns a stored null back into one, so callers
     * never get null text.
     */
    @JsonProperty("content")
    private String content = "";

    @JsonProperty("id")
    private String id;

    @JsonProperty("biz_data")
    private String bizData;

    @JsonProperty("biz_view")
    private String bizView;

    @JsonProperty("update_time")
    private String updateTime;

    /**
     * The view model flags one's own note once this reaches 4.
     */
    @JsonProperty("report_count")
    private int reportCount;

    /**
     * Changed locally by one on each praise toggle; it can go below zero if it is decremented from
     * 0.
     */
    @JsonProperty("praise_count")
    private int praiseCount;

    @JsonProperty("excerpt_note_id")
    private String excerptNoteId;

    /**
     * Display is capped at "99+" by the view model, and 0 blocks excerpting one's own note.
     */
    @JsonProperty("excerpted_count")
    private int excerptedCount;

    @JsonProperty("is_open")
    private boolean isOpen;

    @JsonProperty("create_time")
    private String createTime;

    /**
     * Whether the current user has praised this note; kept in step with praiseCount by the view
     * model.
     */
    @JsonProperty("has_praised")
    private boolean iPraised;

    @JsonProperty("has_reported")
    private boolean iReported;

    @JsonProperty("has_excerpted")
    private boolean iExcerpted;

    /**
     * A value of 0 is treated by the view model as the current user's own, unsaved note.
     */
    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("project_id")
    private long projectId;

    /**
     * May be absent in the payload; display getters fall back to an empty string when it is null.
     */
    @JsonProperty("user_info")
    private UcUserDisplayFacade userInfoVo;

    /**
     * A non-empty value marks the note as an excerpt taken from another user's note.
     */
    @JsonProperty("excerpt_from_user_id")
    private String excerptFromUserId;


    @JsonProperty("excerpt_from_user_info")
    private UcUserDisplayFacade excerptFromUserInfo;

    public NoteVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean getOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public String getContent() {
        // Normalizes null on read as well, since a setter call or JSON input can store null.
        if(content == null){
            content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getBizView() {
        return bizView;
    }

    public void setBizView(String bizView) {
        this.bizView = bizView;
    }


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getExcerptNoteId() {
        return excerptNoteId;
    }

    public void setExcerptNoteId(String excerptNoteId) {
        this.excerptNoteId = excerptNoteId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getiExcerpted(){
        return iExcerpted;
    }

    public void setiExcerpted(boolean iExcerpted) {
        this.iExcerpted = iExcerpted;
    }

    public boolean getiPraised() {
        return iPraised;
    }

    public void setiPraised(boolean iPraised) {
        this.iPraised = iPraised;
    }

    public boolean getiReported() {
        return iReported;
    }

    public void setiReported(boolean iReported) {
        this.iReported = iReported;
    }

    public int getExcerptedCount() {
        return excerptedCount;
    }

    public void setExcerptedCount(int excerptedCount) {
        this.excerptedCount = excerptedCount;
    }

    public String getExcerptFromUserId() {
        return excerptFromUserId;
    }

    public void setExcerptFromUserId(String excerptFromUserId) {
        this.excerptFromUserId = excerptFromUserId;
    }

    public UcUserDisplayFacade getExcerptFromUserInfo() {
        return excerptFromUserInfo;
    }

    public void setExcerptFromUserInfo(UcUserDisplayFacade excerptFromUserInfo) {
        this.excerptFromUserInfo = excerptFromUserInfo;
    }

    public UcUserDisplayFacade getUserInfoVo() {
        return userInfoVo;
    }

    public void setUserInfoVo(UcUserDisplayFacade userInfoVo) {
        this.userInfoVo = userInfoVo;
    }

}
