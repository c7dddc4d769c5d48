/*
 * Holds one section record that two mappers share: Jackson fills fields from JSON through
 * @JsonProperty, and ORMLite stores fields marked @DatabaseField in the section_info table. Fields
 * with only a JSON key (tag_info, category_info, forbid_oper) are nested objects or lists with no
 * column, so they come back null from a database read. currentUid has a column but no JSON key, so
 * only setCurrentUid fills it. The rest are plain values carried both ways with no checks.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.tag.ForumTagInfo;

import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "section_info")
public class ForumSectionInfo extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * Kept as a String here, while fid and uid are longs.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "id")
    private String mId;

    @JsonProperty("addition")
    @DatabaseField(columnName = "addition")
    private String mAddition;

    /**
     * Has no column, so a row loaded from section_info gives null here.
     */
    @JsonProperty("tag_info")
    private List<ForumTagInfo> mTagInfo;

    /**
     * Plain category string kept in its own column; the structured form comes separately in
     * category_info, and nothing keeps the two in step.
     */
    @JsonProperty("category")
    @DatabaseField(columnName = "category")
    private String mCategory;

    /**
     * No JSON key, so Jackson never sets this; its value reaches the current_uid column only
     * through setCurrentUid.
     */
    @DatabaseField(columnName = "current_uid")
    private long currentUid;

    @JsonProperty("role")
    @DatabaseField(columnName = "role")
    private int mRole;

    /**
     * JSON only and not stored, so it is lost once the record goes through the table.
     */
    @JsonProperty("category_info")
    private ForumCategoryInfo mCategoryInfo;

    @JsonProperty("check")
    @DatabaseField(columnName = "check")
    private int mCheck;

    /**
     * JSON only, with no column, so it is null after a database read.
     */
    @JsonProperty("forbid_oper")
    private List<String> forbidOper;

    @JsonProperty("fid")
    @DatabaseField(columnName = "fid")
    private long mFid;

    @JsonProperty("uid")
    @DatabaseField(columnName = "uid")
    private long mUid;

    @JsonProperty("image_id")
    @DatabaseField(columnName = "image_id")
    private String mImageId;

    @JsonProperty("name")
    @DatabaseField(columnName = "name")
    private String mName;

    /**
     * Jackson parses the add_time value into a Date, and ORMLite writes it to the add_time column.
     */
    @JsonProperty("add_time")
    @DatabaseField(columnName = "add_time")
    private Date mAddTime;

    @JsonProperty("intro")
    @DatabaseField(columnName = "intro")
    private String mIntro;

    @JsonProperty("member_num")
    @DatabaseField(columnName = "member_num")
    private int mMemberNum;

    @JsonProperty("post_num")
    @DatabaseField(columnName = "post_num")
    private int mPostNum;

    @JsonProperty("grade")
    @DatabaseField(columnName = "grade")
    private int mGrade;

    @JsonProperty("heat")
    @DatabaseField(columnName = "heat")
    private int mHeat;

    @JsonProperty("cer_mark")
    @DatabaseField(columnName = "cer_mark")
    private String mCerMark;

    /**
     * String column that is separate from the tag_info list; only this form is persisted.
     */
    @JsonProperty("tag_list")
    @DatabaseField(columnName = "tag_list")
    private String mTagList;

    @JsonProperty("status")
    @DatabaseField(columnName = "status")
    private int mStatus;

    /**
     * Both scope fields map to a JSON key and a column of the same name.
     */
    @JsonProperty("scope_type")
    @DatabaseField(columnName = "scope_type")
    private String scopeType;

    @JsonProperty("scope_id")
    @DatabaseField(columnName = "scope_id")
    private String scopeId;
    /**
     * Jackson and ORMLite both create instances through reflection with this no-argument
     * constructor.
     */
    public ForumSectionInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getFid() {
        return mFid;
    }

    public void setFid(long fid) {
        mFid = fid;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getImageId() {
        return mImageId;
    }

    public void setImageId(String imageId) {
        mImageId = imageId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Date getAddTime() {
        return mAddTime;
    }

    public void setAddTime(Date addTime) {
        mAddTime = addTime;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public int getMemberNum() {
        return mMemberNum;
    }

    public void setMemberNum(int memberNum) {
        mMemberNum = memberNum;
    }

    public int getPostNum() {
        return mPostNum;
    }

    public void setPostNum(int postNum) {
        mPostNum = postNum;
    }

    public int getGrade() {
        return mGrade;
    }

    public void setGrade(int grade) {
        mGrade = grade;
    }

    public int getHeat() {
        return mHeat;
    }

    public void setHeat(int heat) {
        mHeat = heat;
    }

    public String getCerMark() {
        return mCerMark;
    }

    public void setCerMark(String cerMark) {
        mCerMark = cerMark;
    }

    public String getTagList() {
        return mTagList;
    }

    public void setTagList(String tagList) {
        mTagList = tagList;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String addition) {
        mAddition = addition;
    }

    /**
     * Returns the held reference, not a copy, so changes made by the caller affect this bean.
     */
    public List<ForumTagInfo> getTagInfo() {
        return mTagInfo;
    }

    public void setTagInfo(List<ForumTagInfo> tagInfo) {
        mTagInfo = tagInfo;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public int getRole() {
        return mRole;
    }

    public void setRole(int role) {
        mRole = role;
    }

    public ForumCategoryInfo getCategoryInfo() {
        return mCategoryInfo;
    }

    public void setCategoryInfo(ForumCategoryInfo categoryInfo) {
        mCategoryInfo = categoryInfo;
    }

    public int getCheck() {
        return mCheck;
    }

    public void setCheck(int check) {
        mCheck = check;
    }

    public long getCurrentUid() {
        return currentUid;
    }

    /**
     * Only way to set this field, since no JSON key maps to it.
     */
    public void setCurrentUid(long currentUid) {
        this.currentUid = currentUid;
    }

    /**
     * Returns the held list, or null when the JSON had no forbid_oper key or the bean came from
     * the table.
     */
    public List<String> getForbidOper() {
        return forbidOper;
    }

    public void setForbidOper(List<String> forbidOper) {
        this.forbidOper = forbidOper;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }
}
