package com.nd.sdp.ele.android.video.doc.model;

import com.nd.sdp.ele.android.reader.core.model.Page;

/**
 * A page of the slides that go with a video: shown from the second of the video
 * ({@link #getDuration()}) it belongs to.
 */
public class VideoDocPage extends Page {

    private int mDuration;
    private String mTitle;

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
