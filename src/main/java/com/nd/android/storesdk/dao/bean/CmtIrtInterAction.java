/*
 * Holds one interaction, such as a like, share or @-mention, parsed from JSON through snake_case
 * @JsonProperty names and cached in the ORMLite table cmtirt_interaction. mId is the table's
 * primary key, and the nested comment and geography are each stored as one serialized blob. The
 * comment's fields therefore travel inside that blob, including the ones cmtirt_comment does not
 * store. Fields inherited from CmtIrtBizType have no @DatabaseField, so the object an interaction
 * targets is kept in JSON and Java serialization but not in the table.
 */
package com.nd.android.storesdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.geo.CmtIrtGeography;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 基础互动行为数据实体
 */
@DatabaseTable(tableName = "cmtirt_interaction")
public class CmtIrtInterAction extends CmtIrtBizType {

	private static final long serialVersionUID = 5607117804420986093L;
	
	// --------------------------------------------------
	// 常量定义
	// --------------------------------------------------
	
    /**
     * 互动类型：点赞
     */
    public static final String IRT_TYPE_PRAISE = "PRAISE";

    /**
     * 互动类型：喜欢
     */
    public static final String IRT_TYPE_FAVOR = "FAVOR";

    /**
     * 互动类型：踩
     */
    public static final String IRT_TYPE_TREAD = "TREAD";

    /**
     * 互动类型：猫头鹰
     */
    public static final String IRT_TYPE_OWL1 = "OWL1";
    
    /**
     * 互动类型：分享
     */
    public static final String IRT_TYPE_SHARE = "SHARE";
    
    /**
     * 互动类型：@
     */
    public static final String IRT_TYPE_AT = "AT";
	
    public CmtIrtInterAction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 互动行为id
     */
    @JsonProperty("id")
    @DatabaseField(id = true)
    private String mId;

    /**
     * 互动id
     */
    @JsonProperty(value = "irt_id")
    @DatabaseField
    private long mIrtId;

    /**
     * 操作者id
     */
    @JsonProperty(value = "uid")
    @DatabaseField
    private long mUid;

    /**
     * @的人(针对互动类型为at的情况)
     */
    @JsonProperty(value = "at_uid")
    @DatabaseField
    private long mAtUid;

    /**
     * 互动类型
     */
    @JsonProperty(value = "irt_type")
    @DatabaseField
    private String mIrtType;

    /**
     * 操作时间
     */
    @JsonProperty(value = "op_time")
    @DatabaseField
    private Date mOpTime;

    /**
     * 行为等级
     */
    @JsonProperty("level")
    @DatabaseField
    private int level;
    
    /**
     * 互动数目
     */
    @JsonProperty("irt_num")
    @DatabaseField
    private int irtNum;
    
    /**
     * 评论信息
     */
    @JsonProperty(value = "comment")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CmtIrtComment mComment;

    /**
     * 行为定位信息(客户端通用，用于标识不同的客户端类型)
     */
    @JsonProperty(value = "client_type")
    @DatabaseField
    private String mClientType;

    /**
     * 客户端行为地理信息
     */
    @JsonProperty(value = "geo")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CmtIrtGeography mGeo;
    
    /**
     * 附加信息
     */
    @JsonProperty(value = "addition")
    @DatabaseField
    private String mAddition;
    
	/**
     * 引用的ID
     */
    @JsonProperty(value = "obj_ref_id")
    @DatabaseField
	private String objRefId;
	
    /**
     * 用户昵称
     */
    @JsonProperty(value = "display_name")
    @DatabaseField
    private String mDisplayName;
	
    /**
     * The whole CmtIrtComment is stored through Java serialization, so its id and sub-comments
     * survive in this table even though cmtirt_comment drops them.
     */
    @JsonProperty("comment")
    public CmtIrtComment getComment() {
        return mComment;
    }

    @JsonProperty("comment")
    public void setComment(CmtIrtComment comment) {
        this.mComment = comment;
    }

    @JsonProperty("client_type")
    public String getClientType() {
        return mClientType;
    }

    @JsonProperty("client_type")
    public void setClientType(String clientType) {
        this.mClientType = clientType;
    }

    /**
     * The id is also the ORMLite primary key, so two interactions with the same id cannot be kept
     * as separate rows.
     */
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public long getIrtId() {
        return mIrtId;
    }

    public void setIrtId(long irtId) {
        this.mIrtId = irtId;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        this.mUid = uid;
    }

    /**
     * Only meaningful for irt_type AT; otherwise it stays 0 unless the JSON sets it.
     */
    public long getAtUid() {
        return mAtUid;
    }

    public void setAtUid(long atUid) {
        this.mAtUid = atUid;
    }

    /**
     * The IRT_TYPE_ constants name the known values, but any string is accepted and stored.
     */
    public String getIrtType() {
        return mIrtType;
    }

    public void setIrtType(String irtType) {
        this.mIrtType = irtType;
    }

    public Date getOpTime() {
        return mOpTime;
    }

    public void setOpTime(Date opTime) {
        this.mOpTime = opTime;
    }

    /**
     * Stored as a serialized blob like the comment, not as separate columns.
     */
    public CmtIrtGeography getGeo() {
        return mGeo;
    }

    public void setGeo(CmtIrtGeography geo) {
        this.mGeo = geo;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String addition) {
        this.mAddition = addition;
    }

    public String getObjRefId() {
        return objRefId;
    }

    public void setObjRefId(String objRefId) {
        this.objRefId = objRefId;
    }

    /**
     * level and irt_num are primitive ints, so they read as 0 when their JSON keys are absent.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIrtNum() {
        return irtNum;
    }

    public void setIrtNum(int irtNum) {
        this.irtNum = irtNum;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }
	
}
