package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;

/**
 * Fetches one resource of a task on the task's thread: {@link #download()} brings the file to
 * the resource's local path, reports its progress and ends with {@link #onCompleted()}; it throws
 * when the resource cannot be had. A paused or deleted task cancels it.
 */
public abstract class AbsResEmitter {

    /** Hears the resource's progress and its end. */
    public interface Callback {
        void onProgress(DownloadResource resource);

        void onCompleted(DownloadResource resource);
    }

    protected final Context mContext;
    protected final DownloadResource mDownloadResource;
    private Callback mCallback;
    private volatile boolean mCanceled;

    public AbsResEmitter(Context context, DownloadResource downloadResource) {
        mContext = context;
        mDownloadResource = downloadResource;
    }

    public abstract void download() throws Exception;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    protected void onProgress() {
        if (mCallback != null) {
            mCallback.onProgress(mDownloadResource);
        }
    }

    protected void onCompleted() {
        if (mCallback != null) {
            mCallback.onCompleted(mDownloadResource);
        }
    }
}
