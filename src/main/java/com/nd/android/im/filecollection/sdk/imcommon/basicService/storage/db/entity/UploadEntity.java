package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.TransmitAfterOperationStatus;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@DatabaseTable(tableName = "upload_info")
public class UploadEntity implements Serializable, IUploadEntity {
    /**
     * Column names used by the annotations below; the service name, local path and CS store path
     * values must match the column names in the upgrade statements of CommonDatabaseHelper.
     */
    public final static String Field_ID = "id";
    public final static String Field_Task_ID = "task_id";
    public final static String Field_Tenant_ID = "tenant_id";
    public final static String Field_Conv_ID = "conv_id";
    public final static String Field_Entity_ID = "entity_id";
    public final static String Field_Parent_Entity_ID = "parent_entity_id";
    public final static String Field_File_Name = "file_name";
    public final static String Field_Override_Flag = "is_override";
    public final static String Field_Secret_Flag = "secret_flag";
    public final static String Field_Create_Time = "create_time";
    public final static String Field_Update_Time = "update_time";
    public final static String Field_Transmit_After_Operation_Status = "operation_status";
    public final static String Field_Service_Name = "service_name";
    public final static String Field_Local_Path = "local_path";
    public final static String Field_CsStore_Path = "cs_store_path";

    /**
     * Assigned by the database on insert; a new object reads 0 until then.
     */
    @DatabaseField(columnName = Field_ID, generatedId = true)
    private long id;
    @DatabaseField(columnName = Field_Tenant_ID)
    private long mTenantID = 0;
    /**
     * String fields default to "" so a new object saved without setters stores empty strings
     * rather than nulls.
     */
    @DatabaseField(columnName = Field_Conv_ID)
    private String mConvID = "";
    @DatabaseField(columnName = Field_Parent_Entity_ID)
    private long mParentEntityID = 0;
    @DatabaseField(columnName = Field_Entity_ID)
    private long mEntityID = 0;
    @DatabaseField(columnName = Field_File_Name)
    private String mFileName = "";
    /**
     * The override and secret markers are ints with 0 as the default; their meaning is set by the
     * callers.
     */
    @DatabaseField(columnName = Field_Override_Flag)
    private int mOverrideFlag = 0;
    @DatabaseField(columnName = Field_Secret_Flag)
    private int mSecretFlag = 0;
    /**
     * Times are stored as long here, unlike the string times of CommonDbEntity.
     */
    @DatabaseField(columnName = Field_Create_Time)
    private long mCreateTime = 0;
    @DatabaseField(columnName = Field_Update_Time)
    private long mUpdateTime = 0;
    /**
     * The task ID is a string column with no unique constraint, so several rows may carry the same
     * task ID.
     */
    @DatabaseField(columnName = Field_Task_ID)
    private String mTaskID = "";
    /**
     * Stores the int value of the TransmitAfterOperationStatus constant, starting from the Init
     * status's value.
     */
    @DatabaseField(columnName = Field_Transmit_After_Operation_Status)
    private int mOperationStatus = TransmitAfterOperationStatus.Init.getValue();
    /**
     * The three fields from here on were added in schema version 2.
     */
    @DatabaseField(columnName = Field_Service_Name)
    private String mServiceName = "";
    @DatabaseField(columnName = Field_Local_Path)
    private String mLocalPath = "";
    @DatabaseField(columnName = Field_CsStore_Path)
    private String mCSStorePath = "";

    public UploadEntity() {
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
    public long getTenantID() {
        return mTenantID;
    }

    public void setTenantID(long pTenantID) {
        this.mTenantID = pTenantID;
    }

    @Override
    public String getConvID() {
        return mConvID;
    }

    public void setConvID(String pConvID) {
        this.mConvID = pConvID;
    }

    @Override
    public long getParentEntityID() {
        return mParentEntityID;
    }

    public void setParentEntityID(long pParentEntityID) {
        this.mParentEntityID = pParentEntityID;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String pFileName) {
        this.mFileName = pFileName;
    }

    @Override
    public int getOverrideFlag() {
        return mOverrideFlag;
    }

    public void setOverrideFlag(int pOverrideFlag) {
        this.mOverrideFlag = pOverrideFlag;
    }

    @Override
    public int getSecretFlag() {
        return mSecretFlag;
    }

    public void setSecretFlag(int pSecretFlag) {
        this.mSecretFlag = pSecretFlag;
    }

    @Override
    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long pCreateTime) {
        this.mCreateTime = pCreateTime;
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long pUpdateTime) {
        this.mUpdateTime = pUpdateTime;
    }

    @Override
    public String getTaskID() {
        return mTaskID;
    }

    public void setTaskID(String pTaskID) {
        this.mTaskID = pTaskID;
    }

    @Override
    public long getEntityID() {
        return mEntityID;
    }

    public void setEntityID(long pEntityID) {
        this.mEntityID = pEntityID;
    }

    public int getOperationStatus() {
        return mOperationStatus;
    }

    public void setOperationStatus(int pOperationStatus) {
        this.mOperationStatus = pOperationStatus;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public void setServiceName(String pServiceName) {
        this.mServiceName = pServiceName;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String pLocalPath) {
        this.mLocalPath = pLocalPath;
    }

    public String getCSStorePath() {
        return mCSStorePath;
    }

    public void setCSStorePath(String pCSStorePath) {
        this.mCSStorePath = pCSStorePath;
    }
}
