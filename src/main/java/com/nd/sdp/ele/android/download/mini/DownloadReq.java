package com.nd.sdp.ele.android.download.mini;

import android.net.Uri;

import com.nd.sdp.ele.android.download.mini.retry.DefaultRetryPolicy;
import com.nd.sdp.ele.android.download.mini.retry.RetryPolicy;

import java.util.HashMap;

/**
 * One file to download: from downUri into the local file destUri. The downloader gives it its id.
 */
public class DownloadReq {
    private int mId;
    private final Uri mDownUri;
    private final Uri mDestUri;
    private HashMap<String, String> mCustomHeaders;
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private boolean mDeleteOnFail = true;
    private DownloadListener mListener;

    public DownloadReq(Uri downUri, Uri destUri) {
        mDownUri = downUri;
        mDestUri = destUri;
    }

    public DownloadReq listener(DownloadListener listener) {
        mListener = listener;
        return this;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public Uri getDownUri() {
        return mDownUri;
    }

    public Uri getDestUri() {
        return mDestUri;
    }

    public HashMap<String, String> getCustomHeaders() {
        return mCustomHeaders;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public boolean isDeleteOnFail() {
        return mDeleteOnFail;
    }

    public DownloadListener getListener() {
        return mListener;
    }
}
