package com.nd.sdp.im.editwidget.filetransmit.data;

import com.nd.sdp.im.editwidget.filetransmit.Downloadable;

/**
 * The progress of one download in percent, with the file it is about and, once done, where the
 * download manager stored it.
 */
public class DownloadProgress {
    private Downloadable mData;
    private int mProgress = 0;
    private String mFinalPath = "";

    public Downloadable getData() {
        return mData;
    }

    public void setData(Downloadable pData) {
        mData = pData;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int pProgress) {
        mProgress = pProgress;
    }

    public String getFinalPath() {
        return mFinalPath;
    }

    public void setFinalPath(String pFinalPath) {
        mFinalPath = pFinalPath;
    }
}
