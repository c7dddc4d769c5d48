package com.nd.android.im.remind.sdk.basicService.dao.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user that the current user asked not to be asked about again for a while, per business and user type.
 */
@DatabaseTable(tableName = "recent_no_ask")
public class RecentNoAskEntity {

    @DatabaseField(columnName = "id", generatedId = true)
    private Long mId;
    @DatabaseField(columnName = "biz_code")
    private String mBizCode;
    @DatabaseField(columnName = "uid")
    private Long mUserID;
    @DatabaseField(columnName = "user_type")
    private String mUserType;
    @DatabaseField(columnName = "add_time")
    private long mAddTime;

    public Long getId() {
        return mId;
    }

    public void setId(Long pId) {
        mId = pId;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    public Long getUserID() {
        return mUserID;
    }

    public void setUserID(Long pUserID) {
        mUserID = pUserID;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String pUserType) {
        mUserType = pUserType;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public void setAddTime(long pAddTime) {
        mAddTime = pAddTime;
    }
}
