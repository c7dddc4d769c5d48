package com.nd.sdp.ele.android.download.mini.action;

import com.nd.sdp.ele.android.download.mini.model.DownloadInfo;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * A download run when its Observable is subscribed: it emits the download's state as it goes,
 * completes when the file is written and ends with the error when it fails. Unsubscribing cancels.
 */
public abstract class BaseDownloadAction implements Action1<Emitter<DownloadInfo>> {
    private final int mDownloadId;
    private final String mDownloadUrl;
    private Emitter<DownloadInfo> mEmitter;
    private volatile boolean mCancelled;
    private int mState;
    private long mTotalBytes;
    private long mDownloadedBytes;
    private int mProgress;

    protected BaseDownloadAction(int downloadId, String downloadUrl) {
        mDownloadId = downloadId;
        mDownloadUrl = downloadUrl;
    }

    @Override
    public void call(Emitter<DownloadInfo> emitter) {
        mEmitter = emitter;
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() {
                mCancelled = true;
            }
        });
        updateDownloadState(1);
        execute(mDownloadUrl);
    }

    protected abstract void execute(String downloadUrl);

    public int getDownloadId() {
        return mDownloadId;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void updateDownloadState(int state) {
        mState = state;
        emit(0);
    }

    public void updateDownloadProgress(long totalBytes, long downloadedBytes, int progress) {
        mState = 3;
        mTotalBytes = totalBytes;
        mDownloadedBytes = downloadedBytes;
        mProgress = progress;
        emit(0);
    }

    public void updateDownloadComplete() {
        mState = 4;
        mDownloadedBytes = Math.max(mDownloadedBytes, mTotalBytes);
        mProgress = 100;
        emit(0);
        if (mEmitter != null) {
            mEmitter.onCompleted();
        }
    }

    public void updateDownloadFailed(int errorCode, Throwable throwable) {
        mState = 5;
        if (mEmitter != null) {
            mEmitter.onError(throwable);
        }
    }

    private void emit(int errorCode) {
        if (mEmitter != null && !mCancelled) {
            mEmitter.onNext(new DownloadInfo(mDownloadId, mState, mTotalBytes, mDownloadedBytes, mProgress, errorCode));
        }
    }
}
