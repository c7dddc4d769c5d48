package com.nd.android.socialshare.sdk.media;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;

/**
 * What is shared to one target.
 */
public abstract class BaseShareContent {
    private String mTitle;
    private String mShareContent;
    private String mTargetUrl;
    private String mAppWebSite;
    private String mLocalPathImg;
    private UMImage mShareImage;

    public abstract SHARE_MEDIA getTargetPlatform();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setAppWebSite(String appWebSite) {
        mAppWebSite = appWebSite;
    }

    public void setLocalPathImg(String localPathImg) {
        mLocalPathImg = localPathImg;
    }

    public UMImage getShareImage() {
        return mShareImage;
    }

    public void setShareImage(UMImage shareImage) {
        mShareImage = shareImage;
    }
}
