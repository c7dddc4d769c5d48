package com.nd.sdp.ele.android.video.core.model;

import java.io.Serializable;

/**
 * A subtitle file of a video, on a server ({@link #getUrl()}) or downloaded
 * ({@link #getLocalUrl()}).
 */
public class Subtitle implements Serializable {

    private String mTitle;
    private String mUrl;
    private String mLocalUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public void setLocalUrl(String localUrl) {
        mLocalUrl = localUrl;
    }
}
