package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.im.filecollection.sdk.domainModel.ITenantInfo;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.DisplayStyle;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "tenant_info_entity")
public class TenantInfoEntity implements ITenantInfo {
    /**
     * Column names used by the annotations below and available to queries built elsewhere.
     */
    public final static String Field_ID = "id";
    public final static String Field_Biz_ID = "biz_id";
    public final static String Field_Tenant_ID = "tenant_id";
    public final static String Field_Total_File_Size = "total_file_size";
    public final static String Field_Used_File_Size = "used_file_size";
    public final static String Field_Dir_Num = "dir_num";
    public final static String Field_File_Num = "file_num";
    public final static String Field_Sort_Type = "sort_type";
    public final static String Field_Order_Type = "order_type";
    public final static String Field_Display_Style = "display_style";
    public final static String Field_CS_Dir = "cs_dir";

    /**
     * Generated by the database when the row is created; it stays 0 on a new object until ORMLite
     * fills it in after the insert.
     */
    @DatabaseField(columnName = Field_ID, generatedId = true)
    private long id;
    @DatabaseField(columnName = Field_Biz_ID)
    private long mBizID = 0;
    @DatabaseField(columnName = Field_Tenant_ID)
    private long mTenantID = 0;
    /**
     * Total and used sizes are long and the directory and file counts are int, each defaulting to
     * 0.
     */
    @DatabaseField(columnName = Field_Total_File_Size)
    private long mTotalFileSize = 0;
    @DatabaseField(columnName = Field_Used_File_Size)
    private long mUsedFileSize = 0;
    @DatabaseField(columnName = Field_Dir_Num)
    private int mDirNum = 0;
    @DatabaseField(columnName = Field_File_Num)
    private int mFileNum = 0;
    /**
     * Sort and order types are free strings with "" as the default.
     */
    @DatabaseField(columnName = Field_Sort_Type)
    private String mSortType = "";
    @DatabaseField(columnName = Field_Order_Type)
    private String mOrderType = "";
    /**
     * Stores the string value of the DisplayStyle constant, starting with the List style's value,
     * not the enum itself.
     */
    @DatabaseField(columnName = Field_Display_Style)
    private String mDisplayStyle = DisplayStyle.List.getValue();
    @DatabaseField(columnName = Field_CS_Dir)
    private String mCsDir = "";

    public TenantInfoEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long pId) {
        this.id = pId;
    }

    @Override
    public long getBizID() {
        return mBizID;
    }

    public void setBizID(long pBizID) {
        this.mBizID = pBizID;
    }

    @Override
    public long getTenantID() {
        return mTenantID;
    }

    public void setTenantID(long pTenantID) {
        this.mTenantID = pTenantID;
    }

    @Override
    public long getTotalFileSize() {
        return mTotalFileSize;
    }

    public void setTotalFileSize(long pTotalFileSize) {
        this.mTotalFileSize = pTotalFileSize;
    }

    @Override
    public long getUsedFileSize() {
        return mUsedFileSize;
    }

    public void setUsedFileSize(long pUsedFileSize) {
        this.mUsedFileSize = pUsedFileSize;
    }

    @Override
    public int getDirNum() {
        return mDirNum;
    }

    public void setDirNum(int pDirNum) {
        this.mDirNum = pDirNum;
    }

    @Override
    public int getFileNum() {
        return mFileNum;
    }

    public void setFileNum(int pFileNum) {
        this.mFileNum = pFileNum;
    }

    @Override
    public String getSortType() {
        return mSortType;
    }

    public void setSortType(String pSortType) {
        this.mSortType = pSortType;
    }

    @Override
    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String pOrderType) {
        this.mOrderType = pOrderType;
    }

    public String getDisplayStyle() {
        return mDisplayStyle;
    }

    public void setDisplayStyle(String pDisplayStyle) {
        this.mDisplayStyle = pDisplayStyle;
    }

    /**
     * Returns the stored cs_dir string, "" by default.
     */
    @Override
    public String getCsDir() {
        return mCsDir;
    }

    public void setCsDir(String pCsDir) {
        this.mCsDir = pCsDir;
    }
}
