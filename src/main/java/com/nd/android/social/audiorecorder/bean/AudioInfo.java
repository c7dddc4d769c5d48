package com.nd.android.social.audiorecorder.bean;

import java.io.Serializable;

/**
 * A recorded audio as the record dialog hands it back: the local file, its duration in seconds
 * and its size in bytes.
 */
public class AudioInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mUri;
    private final int mDuration;
    private final long mSize;

    public AudioInfo(String uri, int duration, long size) {
        mUri = uri;
        mDuration = duration;
        mSize = size;
    }

    public String getUri() {
        return mUri;
    }

    public int getDuration() {
        return mDuration;
    }

    public long getSize() {
        return mSize;
    }
}
