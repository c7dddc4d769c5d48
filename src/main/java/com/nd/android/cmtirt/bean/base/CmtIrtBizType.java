package com.nd.android.cmtirt.bean.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 业务类型基础实体
 */
public class CmtIrtBizType extends CmtIrtBaseType {

    // 业务类型
    public static final String BIZ_TYPE_MICROBLOG = "MICROBLOG"; // 微博
    /**
     * These values are sent as biz_type and must match the server's spelling exactly.
     */
    public static final String BIZ_TYPE_FORUM = "FORUM"; // 论坛主题
    public static final String BIZ_TYPE_NEWS = "NEWS"; // 新闻
    public static final String BIZ_TYPE_ACTIVITY = "ACTIVITY"; // 活动
    public static final String BIZ_TYPE_SHOP = "SHOP"; // 礼品商店

    // 评论互动对象类型
    public static final String OBJECT_TYPE_THREAD = "THREAD"; // 主题
    /**
     * These values are sent as object_type.
     */
    public static final String OBJECT_TYPE_COMMENT = "COMMENT"; // 评论
    public static final String OBJECT_TYPE_OBJECT = "OBJECT"; // 其他业务类型

    public static final String CONFIG_TYPE_PRIVILEGE_PRAISE = "PRIPRAISE"; // 特权点赞

    /**
     * This is the same value as the parent's; each serializable class keeps its own.
     */
    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * 业务类型
     */
    @JsonProperty("biz_type")
    protected String mBizType;

    /**
     * 评论互动对象类型
     */
    @JsonProperty("object_type")
    protected String mObjectType;

    /**
     * 评论互动对象id
     */
    @JsonProperty("object_id")
    private String mObjectId;
    /**
     * 评论互动对象uid,可以为uid或组织id
     */
    @JsonProperty("object_uid")
    private long mObjectUid;

    /**
     * 父对象类型
     */
    @JsonProperty("parent_object_type")
    private String mParentObjectType = OBJECT_TYPE_OBJECT;

    /**
     * 父对象ID
     */
    @JsonProperty("parent_object_id")
    private String mParentObjectId;

    /**
     * 父对象uid,可以为uid或组织id
     */
    @JsonProperty("parent_object_uid")
    private long mParentObjectUid;

    /**
     * Boolean.FALSE unboxes to false, so this branch never runs; it only references Hack.
     */
    public CmtIrtBizType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("biz_type")
    public String getBizType() {
        return mBizType;
    }

    @JsonProperty("biz_type")
    public void setBizType(String bizType) {
        mBizType = bizType;
    }

    @JsonProperty("object_type")
    public String getObjectType() {
        return mObjectType;
    }

    @JsonProperty("object_type")
    public void setObjectType(String objectType) {
        this.mObjectType = objectType;
    }

    @JsonProperty("object_id")
    public String getObjectId() {
        return mObjectId;
    }

    @JsonProperty("object_id")
    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }
    
    @JsonProperty("object_uid")
    public long getObjectUid() {
        return mObjectUid;
    }

    @JsonProperty("object_uid")
    public void setObjectUid(long toUid) {
        this.mObjectUid = toUid;
    }

    @JsonProperty("parent_object_type")
    public void setParentObjectType(String parentObjectType) {
        this.mParentObjectType = parentObjectType;
    }

    @JsonProperty("parent_object_type")
    public String getParentObjectType() {
        return mParentObjectType;
    }

    @JsonProperty("parent_object_id")
    public String getParentObjectId() {
        return mParentObjectId;
    }

    @JsonProperty("parent_object_id")
    public void setParentObjectId(String parentObjectId) {
        this.mParentObjectId = parentObjectId;
    }

    @JsonProperty("parent_object_uid")
    public long getParentObjectUid() {
        return mParentObjectUid;
    }
    
    @JsonProperty("parent_object_uid")
    public void setParentObjectUid(long parentObjectUid) {
        this.mParentObjectUid = parentObjectUid;
    }
    
}
