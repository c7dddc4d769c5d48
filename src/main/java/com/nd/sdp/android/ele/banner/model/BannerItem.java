package com.nd.sdp.android.ele.banner.model;

/**
 * One picture of a banner: its image address and its title.
 */
public class BannerItem {
    private final String mImageUrl;
    private final String mTitle;

    public BannerItem(String imageUrl, String title) {
        mImageUrl = imageUrl;
        mTitle = title;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getTitle() {
        return mTitle;
    }
}
