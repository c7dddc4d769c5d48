package com.nd.sdp.im.editwidget.filetransmit.data;

import com.nd.sdp.im.editwidget.filetransmit.Uploadable;

/**
 * The progress of one upload in percent (-1 while it is prepared), with the file it is about.
 */
public class UploadProgress {
    private Uploadable mData;
    private int mProgress = 0;

    public Uploadable getData() {
        return mData;
    }

    public void setData(Uploadable pData) {
        mData = pData;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int pProgress) {
        mProgress = pProgress;
    }
}
