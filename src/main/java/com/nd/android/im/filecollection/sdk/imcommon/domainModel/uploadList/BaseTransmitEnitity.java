/*
 * Holds one transfer record. The single constructor copies each argument into its field, and the
 * getters expose the part that IUploadEntity defines: IDs, task key, file name, conversation,
 * timestamps, and override and secret flags. Mime type, MD5, remote directory path, local path,
 * dentry ID, owner, finish flag and transfer type are kept only as protected fields, with no
 * getters in this class.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.FileSecretFlag;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.OverrideFlag;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;

public class BaseTransmitEnitity implements IUploadEntity {
    /**
     * The single constructor replaces every field initializer in this class except mFileSize's.
     */
    protected long mTenantID = 0;
    protected long mParentEntityID = 0;
    protected long mEntityID = 0;
    /**
     * Key of the transfer task, returned unchanged by getTaskID.
     */
    protected String mTaskID = "";

    protected long mOwnerID = 0;
    protected String mConvID = "";
    protected String mFileName = "";

    // 清单创建成功后返回的id
    protected String mDentryID = "";

    // 发起上传的时间点
    protected long mCreateTime = 0;
    /**
     * Last update time, supplied by whoever creates the record and returned by getUpdateTime.
     */
    protected long mUpdateTime = 0;


    // 获取上传命令,对应上传接口的overrideFlag，
    protected int mOverrideFlag = OverrideFlag.Rename.getValue();
    // 获取上传命令,对应上传接口的saveFlag,是否加密存储
    protected int mSecretFlag = FileSecretFlag.Normal.getValue();

    /**
     * Completion flag copied from the constructor; no getter in this class reads it.
     */
    protected int mFinishFlag = 0;

    /**
     * Transfer type code from TransmitType; the upload default is always replaced by
     * pTransmitType.
     */
    protected int mTransmitType = TransmitType.UPLOAD.getValue();

    protected String mMime = "";
    protected String mMd5 = "";
    protected String mRemoteDirPath = "";
    /**
     * Not a constructor argument, so it stays 0 unless a subclass sets it.
     */
    protected long mFileSize = 0;
    protected String mLocalPath = "";

    /**
     * Stores every argument as given with no checks, so null strings or zero IDs pass straight
     * through to the getters.
     */
    public BaseTransmitEnitity(
            long pTenantID, long pParentEntityID, long pEntityID, String pTaskID,
            long pOwnerID, String pConvID, String pFileName, String pDentryID,
            String pMime, String pMd5, String pRemoteDirPath,
            long pCreateTime, long pUpdateTime, int pFinishFlag, int pOverrideFlag, int pSecretFlag, int pTransmitType,
            String pLocalPath) {
        mTenantID = pTenantID;
        mParentEntityID = pParentEntityID;
        mEntityID = pEntityID;
        mTaskID = pTaskID;

        mOwnerID = pOwnerID;
        mConvID = pConvID;
        mFileName = pFileName;
        mDentryID = pDentryID;

        mMime = pMime;
        mMd5 = pMd5;
        mRemoteDirPath = pRemoteDirPath;

        mCreateTime = pCreateTime;
        mUpdateTime = pUpdateTime;

        mTransmitType = pTransmitType;
        mFinishFlag = pFinishFlag;
        mOverrideFlag = pOverrideFlag;
        mSecretFlag = pSecretFlag;

        mLocalPath = pLocalPath;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public long getParentEntityID() {
        return mParentEntityID;
    }

    @Override
    public long getEntityID() {
        return mEntityID;
    }

    @Override
    public String getConvID() {
        return mConvID;
    }

    @Override
    public long getTenantID() {
        return mTenantID;
    }

    @Override
    public String getTaskID() {
        return mTaskID;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    @Override
    public int getOverrideFlag() {
        return mOverrideFlag;
    }

    @Override
    public int getSecretFlag() {
        return mSecretFlag;
    }

    @Override
    public long getCreateTime() {
        return mCreateTime;
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }
}
