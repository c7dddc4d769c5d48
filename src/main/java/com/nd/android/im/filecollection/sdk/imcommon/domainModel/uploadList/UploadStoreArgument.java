/*
 * Holds the parameters for one upload to the storage SDK: tenant, parent and entity ids, the SDK
 * task id, the owning conversation id, the file name, create and update times, and the same-name
 * override and encryption flags. The constructor fills all ten fields at once. Each field also has
 * a getter and setter, so any value can be changed after construction.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 上传（存储）SDK的参数类
 */
public class UploadStoreArgument {
    /**
     * 租户id
     */
    private long mTenantID = 0;
    /**
     * 父目录id
     */
    private long mParentEntityID = 0;
    /**
     * 实体id
     */
    private long mEntityID = 0;
    /**
     * 存储SDK任务id
     */
    private String mTaskID = "";
    /**
     * 所属会话id
     */
    private String mConvID = "";
    /**
     * 实体名
     */
    private String mFileName = "";
    /**
     * 创建时间
     */
    private long mCreateTime = 0;
    /**
     * 实体信息更新时间
     */
    private long mUpdateTime = 0;
    /**
     * 同名覆盖标示
     */
    private int mOverrideFlag = 0;
    /**
     * 加密标识
     */
    private int mSecretFlag = 0;

    /**
     * Copies each argument into its field exactly as given, with no validation. A null string
     * argument replaces the "" default, and a negative id or time is kept as is.
     */
    public UploadStoreArgument(long mTenantID,long mParentEntityID,long mEntityID,
                               String mTaskID,String mConvID,String mFileName,
                               long mCreateTime,long mUpdateTime,int mOverrideFlag,int mSecretFlag) {
        this.mTenantID = mTenantID;
        this.mParentEntityID = mParentEntityID;
        this.mEntityID = mEntityID;
        this.mTaskID = mTaskID;
        this.mConvID = mConvID;
        this.mFileName = mFileName;
        this.mCreateTime = mCreateTime;
        this.mUpdateTime = mUpdateTime;
        this.mOverrideFlag = mOverrideFlag;
        this.mSecretFlag = mSecretFlag;
        // Boolean.FALSE unboxes to false, so this block never runs. Its only effect is that the
        // constructor references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each getter returns the value from the constructor or from the most recent matching setter.
     */
    public long getTenantID() {
        return mTenantID;
    }

    public void setTenantID(long mTenantID) {
        this.mTenantID = mTenantID;
    }

    public long getParentEntityID() {
        return mParentEntityID;
    }

    public void setParentEntityID(long mParentEntityID) {
        this.mParentEntityID = mParentEntityID;
    }

    public long getEntityID() {
        return mEntityID;
    }

    public void setEntityID(long mEntityID) {
        this.mEntityID = mEntityID;
    }

    public String getTaskID() {
        return mTaskID;
    }

    public void setTaskID(String mTaskID) {
        this.mTaskID = mTaskID;
    }

    public String getConvID() {
        return mConvID;
    }

    public void setConvID(String mConvID) {
        this.mConvID = mConvID;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public int getOverrideFlag() {
        return mOverrideFlag;
    }

    /**
     * The override flag is a plain int with no range check. Any value passed in is stored and
     * returned unchanged.
     */
    public void setOverrideFlag(int mOverrideFlag) {
        this.mOverrideFlag = mOverrideFlag;
    }

    public int getSecretFlag() {
        return mSecretFlag;
    }

    /**
     * The encryption flag, like the override flag, is stored without interpretation.
     */
    public void setSecretFlag(int mSecretFlag) {
        this.mSecretFlag = mSecretFlag;
    }
}
