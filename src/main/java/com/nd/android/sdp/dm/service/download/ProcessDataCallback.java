package com.nd.android.sdp.dm.service.download;

import android.os.SystemClock;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessorListener;
import com.nd.android.sdp.dm.state.State;

import java.io.File;

import rx.Subscriber;

/**
 * Emits a DOWNLOADING item for the progress of a download (at most one every PERIOD_MS, and the
 * last one), and stops the download once its subscriber has unsubscribed (paused or cancelled).
 */
class ProcessDataCallback implements DataProcessorListener {

    private static final long PERIOD_MS = 200;

    private final DownloadOnSubscribe mTask;
    private final File mDestFile;
    private final Subscriber<? super BaseDownloadInfo> mSubscriber;
    private long mLastTime;

    ProcessDataCallback(DownloadOnSubscribe task, File destFile, Subscriber<? super BaseDownloadInfo> subscriber) {
        mTask = task;
        mDestFile = destFile;
        mSubscriber = subscriber;
    }

    @Override
    public void onNotifyProgress(long current, long total) {
        long now = SystemClock.uptimeMillis();
        if (mLastTime == 0 || now - mLastTime >= PERIOD_MS || current == total) {
            mLastTime = now;
            mSubscriber.onNext(new BaseDownloadInfo<>(mTask.mTaskId, State.DOWNLOADING, null,
                    mDestFile.getAbsolutePath(), current, total));
        }
    }

    @Override
    public boolean isCanceled() {
        return mSubscriber.isUnsubscribed();
    }
}
