package com.nd.hy.android.lesson.core.model.resource;

import java.io.Serializable;

/**
 * A subtitle of a video: its title, its file's address and whether it is shown first.
 */
public class VideoSubtitleItem implements Serializable {

    private boolean mDefault;
    private String mTitle;
    private String mUrl;

    public VideoSubtitleItem(boolean isDefault, String title, String url) {
        mDefault = isDefault;
        mTitle = title;
        mUrl = url;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }
}
