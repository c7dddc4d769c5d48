package com.nd.android.im.remind.sdk.basicService.dao.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A received alarm kept on the device: its business, status and the whole alarm as JSON.
 */
@DatabaseTable(tableName = "alarm")
public class AlarmEntity {

    @DatabaseField(columnName = "id", generatedId = true)
    private Long mId;
    @DatabaseField(columnName = "event_id")
    private String mEventID;
    @DatabaseField(columnName = "biz_code")
    private String mBizCode;
    @DatabaseField(columnName = "status")
    private String mStatus;
    @DatabaseField(columnName = "update_time")
    private long mUpdateTime;
    @DatabaseField(columnName = "raw_data")
    private String mRawData;

    public Long getId() {
        return mId;
    }

    public void setId(Long pId) {
        mId = pId;
    }

    public String getEventID() {
        return mEventID;
    }

    public void setEventID(String pEventID) {
        mEventID = pEventID;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String pStatus) {
        mStatus = pStatus;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long pUpdateTime) {
        mUpdateTime = pUpdateTime;
    }

    public String getRawData() {
        return mRawData;
    }

    public void setRawData(String pRawData) {
        mRawData = pRawData;
    }
}
