package com.nd.sdp.android.common.ui.gallery.page.video.loader;

/**
 * How far a download is: bytes in all, and bytes downloaded.
 */
public class DownloadProgress {

    private final long mTotal;
    private final long mCurrent;

    public DownloadProgress(long total, long current) {
        mTotal = total;
        mCurrent = current;
    }

    public long getTotal() {
        return mTotal;
    }

    public long getCurrent() {
        return mCurrent;
    }
}
