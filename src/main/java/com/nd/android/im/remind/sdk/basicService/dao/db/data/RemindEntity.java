package com.nd.android.im.remind.sdk.basicService.dao.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A remind kept on the device: the columns it is looked up by, and the whole remind as JSON.
 */
@DatabaseTable(tableName = "remind")
public class RemindEntity {

    @DatabaseField(columnName = "id", generatedId = true)
    private Long mId;
    @DatabaseField(columnName = "remind_id")
    private String mRemindID;
    @DatabaseField(columnName = "biz_code")
    private String mBizCode;
    @DatabaseField(columnName = "sender")
    private long mSender;
    @DatabaseField(columnName = "receiver")
    private long mReceiver;
    @DatabaseField(columnName = "title")
    private String mTitle;
    @DatabaseField(columnName = "create_time")
    private long mCreateTime;
    @DatabaseField(columnName = "update_time")
    private long mUpdateTime;
    @DatabaseField(columnName = "remind_time")
    private long mRemindTime;
    @DatabaseField(columnName = "status")
    private String mStatus;
    @DatabaseField(columnName = "stick_type")
    private String mStickType;
    @DatabaseField(columnName = "raw_data")
    private String mRawData;

    public Long getId() {
        return mId;
    }

    public void setId(Long pId) {
        mId = pId;
    }

    public String getRemindID() {
        return mRemindID;
    }

    public void setRemindID(String pRemindID) {
        mRemindID = pRemindID;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    public long getSender() {
        return mSender;
    }

    public void setSender(long pSender) {
        mSender = pSender;
    }

    public long getReceiver() {
        return mReceiver;
    }

    public void setReceiver(long pReceiver) {
        mReceiver = pReceiver;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long pCreateTime) {
        mCreateTime = pCreateTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long pUpdateTime) {
        mUpdateTime = pUpdateTime;
    }

    public long getRemindTime() {
        return mRemindTime;
    }

    public void setRemindTime(long pRemindTime) {
        mRemindTime = pRemindTime;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String pStatus) {
        mStatus = pStatus;
    }

    public String getStickType() {
        return mStickType;
    }

    public void setStickType(String pStickType) {
        mStickType = pStickType;
    }

    public String getRawData() {
        return mRawData;
    }

    public void setRawData(String pRawData) {
        mRawData = pRawData;
    }
}
