/*
 * Holds one comment parsed from JSON and cached in the ORMLite table cmtirt_comment. Jackson fills
 * fields through the snake_case names in @JsonProperty, but only fields marked @DatabaseField
 * become columns. As a result, id, sub_cmt and the fields inherited from CmtIrtBizType survive a
 * JSON round trip but not a database one. Replies nest as a list of this same type, and anonymity
 * is kept as an int that isAnonym turns into a boolean.
 */
package com.nd.android.storesdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.geo.CmtIrtGeography;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

/**
 * 基本评论数据实体
 */
@DatabaseTable(tableName = "cmtirt_comment")
public class CmtIrtComment extends CmtIrtBizType {

    /**
     * CmtIrtInterAction stores its comment through Java serialization, so this fixed UID lets
     * blobs already written be read back after compatible changes to the class.
     */
    private static final long serialVersionUID = -6239553421463760031L;

    /**
     * Values for anonym; isAnonym treats only ANONYM_YES as anonymous.
     */
    public static final int ANONYM_NO = 0;
    public static final int ANONYM_YES = 1;

    /**
     * 行为定位信息(客户端通用，用于标识不同的客户端类型)
     */
    @JsonProperty("client_type")
    @DatabaseField
    private String mClientType;

    /**
     * 附加信息
     */
    @JsonProperty("addition")
    @DatabaseField
    private String mAddition;

    /**
     * 行为地理信息实体
     */
    @JsonProperty("geo")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CmtIrtGeography mGeo;

    /**
     * 评论id
     */
    @JsonProperty("id")
    private String mId;

    /**
     * 楼号
     */
    @JsonProperty(value = "cmt_id")
    @DatabaseField
    private long mCmtId;

    /**
     * 评论人id
     */
    @JsonProperty(value = "uid")
    @DatabaseField
    private long mUid;

    /**
     * 评论操作时间
     */
    @JsonProperty(value = "op_time")
    @DatabaseField
    private Date mOpTime;

    /**
     * 评论内容
     */
    @JsonProperty(value = "content")
    @DatabaseField
    private String mContent;

    /**
     * 作用范围类型
     */
    @JsonProperty(value = "scope_type")
    @DatabaseField
    private String mScopeType;

    /**
     * 作用范围ID
     */
    @JsonProperty(value = "scope_id")
    @DatabaseField
    private String mScopeId;

    /**
     * 状态
     */
    @JsonProperty(value = "status")
    @DatabaseField
    private int mStatus;

    /**
     * 评论分类
     */
    @JsonProperty(value = "forum_category")
    @DatabaseField
    private String mForumCategory;

    /**
     * 论坛ID
     */
    @JsonProperty(value = "forum_id")
    @DatabaseField
    private String mForumId;

    /**
     * 引用的ID
     */
    @DatabaseField
    @JsonProperty(value = "obj_ref_id")
    private String objRefId;

    /**
     * 是否匿名
     */
    @JsonProperty(value = "anonym")
    @DatabaseField
    private int anonym;

    /**
     * 子评论列表
     */
    @JsonProperty("sub_cmt")
    private List<CmtIrtComment> subCmt;

    /**
     * 子评论是否加载完成
     */
    @JsonProperty("sub_finished")
    @DatabaseField
    private boolean subFinished;

    /**
     * 用户昵称
     */
    @JsonProperty(value = "display_name")
    @DatabaseField
    private String mDisplayName;

    public CmtIrtComment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("client_type")
    public String getClientType() {
        return mClientType;
    }

    @JsonProperty("client_type")
    public void setClientType(String clientType) {
        this.mClientType = clientType;
    }

    @JsonProperty("addition")
    public String getAddition() {
        return mAddition;
    }

    @JsonProperty("addition")
    public void setAddition(String addition) {
        this.mAddition = addition;
    }

    /**
     * The geography column is written as one serialized blob through DataType.SERIALIZABLE, not as
     * separate columns.
     */
    @JsonProperty("geo")
    public CmtIrtGeography getGeo() {
        return mGeo;
    }

    @JsonProperty("geo")
    public void setGeo(CmtIrtGeography geo) {
        this.mGeo = geo;
    }

    @JsonProperty("id")
    public String getId() {
        return mId;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * A missing cmt_id reads as 0 because the field is a primitive long; uid behaves the same way.
     */
    @JsonProperty(value = "cmt_id")
    public long getCmtId() {
        return mCmtId;
    }

    @JsonProperty(value = "cmt_id")
    public void setCmtId(long cmtId) {
        this.mCmtId = cmtId;
    }

    @JsonProperty(value = "uid")
    public long getUid() {
        return mUid;
    }

    @JsonProperty(value = "uid")
    public void setUid(long uid) {
        this.mUid = uid;
    }

    /**
     * op_time is stored as a Date column; how JSON text becomes a Date depends on the Jackson
     * mapper's date settings.
     */
    @JsonProperty(value = "op_time")
    public Date getOpTime() {
        return mOpTime;
    }

    @JsonProperty(value = "op_time")
    public void setOpTime(Date optime) {
        this.mOpTime = optime;
    }

    @JsonProperty(value = "content")
    public String getContent() {
        return mContent;
    }

    @JsonProperty(value = "content")
    public void setContent(String content) {
        this.mContent = content;
    }

    @JsonProperty(value = "scope_type")
    public String getScopeType() {
        return mScopeType;
    }

    @JsonProperty(value = "scope_type")
    public void setScopeType(String scopeType) {
        this.mScopeType = scopeType;
    }

    @JsonProperty(value = "scope_id")
    public String getScopeId() {
        return mScopeId;
    }

    @JsonProperty(value = "scope_id")
    public void setScopeId(String scopeId) {
        this.mScopeId = scopeId;
    }

    @JsonProperty(value = "status")
    public int getStatus() {
        return mStatus;
    }

    @JsonProperty(value = "status")
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @JsonProperty(value = "forum_category")
    public String getForumCategory() {
        return mForumCategory;
    }

    @JsonProperty(value = "forum_category")
    public void setForumCategory(String forumCategory) {
        this.mForumCategory = forumCategory;
    }

    @JsonProperty(value = "forum_id")
    public String getForumId() {
        return mForumId;
    }

    @JsonProperty(value = "forum_id")
    public void setForumId(String forumId) {
        this.mForumId = forumId;
    }

    public String getObjRefId() {
        return objRefId;
    }

    public void setObjRefId(String objRefId) {
        this.objRefId = objRefId;
    }

    /**
     * Returns the raw stored flag, which differs from isAnonym's view when the value is neither 0
     * nor 1.
     */
    public int getAnonym() {
        return anonym;
    }

    public void setAnonym(int anonym) {
        this.anonym = anonym;
    }

    /**
     * Null when the JSON had no sub_cmt. Because the list is not a column, a comment read from the
     * table has a null list even though subFinished keeps its stored value.
     */
    public List<CmtIrtComment> getSubCmt() {
        return subCmt;
    }

    public void setSubCmt(List<CmtIrtComment> subCmt) {
        this.subCmt = subCmt;
    }

    public boolean isSubFinished() {
        return subFinished;
    }

    public void setSubFinished(boolean subFinished) {
        this.subFinished = subFinished;
    }

    /**
     * Only 1 counts: anonym 1 gives true, while 0 or any other number, such as 2, gives false.
     */
    public boolean isAnonym() {
        return anonym == ANONYM_YES;
    }

    /**
     * display_name is both parsed and stored as a column, unlike the inherited object fields.
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }
}
