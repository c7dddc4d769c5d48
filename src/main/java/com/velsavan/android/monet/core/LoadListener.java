package com.velsavan.android.monet.core;

/**
 * Hears how a load goes; each callback does nothing unless overridden.
 */
public abstract class LoadListener {

    /** Bytes read so far out of the total (the total is -1 while unknown). */
    public void onProgress(long bytesRead, long totalBytes) {
    }

    public void onFinish(LoadResult result) {
    }

    public void onException(LoadException exception) {
    }
}
