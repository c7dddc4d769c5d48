/*
 * Plain holder for what playing one clip needs: a remote URL, a local file path, a duration, and a
 * listener that can be asked to download the URL.
 */
package com.nd.android.social.audiorecorder.bean;

import com.nd.android.social.audiorecorder.infter.IDownloadInvokeListener;

public class PlayAudioParam {

    private String mNetUrl;
    /**
     * Given the remote URL through onStartDownload when a download should begin.
     */
    private IDownloadInvokeListener mListener;
    private String mLocalPath;
    private int mDuration;

    public String getmNetUrl() {
        return mNetUrl;
    }

    public void setmNetUrl(String mNetUrl) {
        this.mNetUrl = mNetUrl;
    }

    public IDownloadInvokeListener getmListener() {
        return mListener;
    }

    public void setmListener(IDownloadInvokeListener mListener) {
        this.mListener = mListener;
    }

    public String getmLocalPath() {
        return mLocalPath;
    }

    public void setmLocalPath(String mLocalPath) {
        this.mLocalPath = mLocalPath;
    }

    public int getmDuration() {
        return mDuration;
    }

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }
}
