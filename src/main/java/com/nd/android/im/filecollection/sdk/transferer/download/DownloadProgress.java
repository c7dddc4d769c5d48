/*
 * Mutable record of one download's state: attached data, bytes downloaded and total, percentage,
 * the file's final location and SDK status. The status starts at SUCCESS, unlike UploadProgress,
 * which starts at STOP. A reader that never sets the status therefore sees SUCCESS.
 */
package com.nd.android.im.filecollection.sdk.transferer.download;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

/**
 * 下载进度
 */
public class DownloadProgress {
    /**
     * 携带的数据
     */
    private Object mData = null;
    /**
     * 已经下载数据量
     */
    private long mDownloaded = 0;
    /**
     * 需要下载的总数据量
     */
    private long mTotal = 0;
    /**
     * 进度（百分比，已经下载/ 总共 乘以 100）
     */
    private int mProgress = 0;
    /**
     * 下载完成，文件的最终位置
     */
    private String mFinalPath = "";
    /**
     * SDK任务当前状态
     */
    private TransmitStatus mTransmitStatus = TransmitStatus.SUCCESS;

    public DownloadProgress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object pData) {
        mData = pData;
    }

    public long getDownloaded() {
        return mDownloaded;
    }

    /**
     * The amounts are stored as given. No percentage is derived from them here.
     */
    public void setDownloaded(long pDownloaded) {
        mDownloaded = pDownloaded;
    }

    public long getTotal() {
        return mTotal;
    }

    public void setTotal(long pTotal) {
        mTotal = pTotal;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Nothing ties this value to downloaded and total. The caller must compute it and keep it
     * consistent.
     */
    public void setProgress(int pProgress) {
        mProgress = pProgress;
    }

    public String getFinalPath() {
        return mFinalPath;
    }

    /**
     * The final path stays "" until a completed download sets it.
     */
    public void setFinalPath(String pFinalPath) {
        mFinalPath = pFinalPath;
    }

    public TransmitStatus getTransmitStatus() {
        return mTransmitStatus;
    }

    public void setTransmitStatus(TransmitStatus pTransmitStatus) {
        mTransmitStatus = pTransmitStatus;
    }
}
