/*
 * Mutable record of one upload's state: attached data, bytes uploaded and total, percentage,
 * resulting dentry id, last update time and SDK status. DefaultCSFileUploader keeps one instance
 * per upload. It updates uploaded, total and percentage on each progress event and sets dentry id
 * and update time on success, then re-emits the same object each time.
 */
package com.nd.android.im.filecollection.sdk.transferer;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

/**
 * 上传进度数据
 */
public class UploadProgress {
    /**
     * 携带的数据
     */
    private Object mData = null;
    /**
     * 已经上传的数据量
     */
    private long mUploaded = 0;
    /**
     * 需要上传的总数据量
     */
    private long mTotal = 0;
    /**
     * 进度（百分比，已经上传/ 总共 乘以 100）
     */
    private int mProgress = 0;
    /**
     * 上传成功后CS的dentry id，失败的时候为空
     */
    private String mDentryID = "";
    /**
     * 最后更新时间
     */
    private long mLastUpdateTime = 0;
    /**
     * SDK任务当前状态
     */
    private TransmitStatus mStatus = TransmitStatus.STOP;

    public UploadProgress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * In DefaultCSFileUploader this holds the Uploadable being sent, so subscribers can tell which
     * file an event belongs to.
     */
    public Object getData() {
        return mData;
    }

    public void setData(Object pData) {
        this.mData = pData;
    }

    public long getUploaded() {
        return mUploaded;
    }

    public void setUploaded(long pUploaded) {
        this.mUploaded = pUploaded;
    }

    public long getTotal() {
        return mTotal;
    }

    public void setTotal(long pTotal) {
        this.mTotal = pTotal;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Stored as given with no range check. The uploader computes it as uploaded times 100 divided
     * by total, or 0 when total is unknown.
     */
    public void setProgress(int pProgress) {
        this.mProgress = pProgress;
    }

    public String getDentryID() {
        return mDentryID;
    }

    /**
     * Stays "" until a successful upload sets it.
     */
    public void setDentryID(String pDentryID) {
        this.mDentryID = pDentryID;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public void setLastUpdateTime(long pLastUpdateTime) {
        this.mLastUpdateTime = pLastUpdateTime;
    }

    public TransmitStatus getStatus() {
        return mStatus;
    }

    /**
     * The status starts at STOP and changes only through this setter.
     */
    public void setStatus(TransmitStatus pStatus) {
        this.mStatus = pStatus;
    }
}
