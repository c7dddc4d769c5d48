/*
 * Holds one share request as a mutable Serializable bean: its text, target link, image sources,
 * media links and backend identifiers. Being Serializable lets it travel in Intent extras and
 * Bundle arguments, as ShareActivity and MoreFragment use it. The two constructors fill different
 * sets of fields and leave the rest null. localPathImg is set only through its setter. Only
 * getTargetUrl changes its value on the way out; every other getter returns the field as stored,
 * null included.
 */
package com.nd.android.socialshare;

import java.io.Serializable;

public class ShareObject implements Serializable{

    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;
    private String localPathImg;
    /**
     * Boxed so it can be null when no drawable resource is given; a caller that unboxes it must
     * check for null first.
     */
    private Integer imageResId;
    private String audioUrl;
    private String videoUrl;
    private String appWebsiteUrl;
    private String cmpUrl;

    private String dentryId;
    /**
     * 分享的业务类型，获取短链接时传给后台。
     */
    private String shareBizType;

    /**
     * Media form: sets the audio and video links and leaves dentryId, cmpUrl, shareBizType and
     * localPathImg null.
     */
    public ShareObject(String title, String content, String targetUrl, String imageUrl, Integer imageResId, String audioUrl, String videoUrl, String appWebsiteUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.imageResId = imageResId;
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
        this.appWebsiteUrl = appWebsiteUrl;
    }

    /**
     * The parameter order differs from the other constructor, with imageUrl before targetUrl. This
     * form leaves audioUrl, videoUrl and localPathImg null.
     */
    public ShareObject(String title, String content, String imageUrl, String dentryId, Integer imageResId,
                       String targetUrl, String cmpUrl, String appWebsiteUrl, String shareBizType) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.dentryId = dentryId;
        this.imageResId = imageResId;
        this.targetUrl = targetUrl;
        this.cmpUrl = cmpUrl;
        this.appWebsiteUrl = appWebsiteUrl;
        this.shareBizType = shareBizType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A null target comes back as "", so the short-link request in MoreFragment always receives a
     * non-null string; an empty string passes through unchanged.
     */
    public String getTargetUrl() {
        return null == targetUrl ? "" : targetUrl;
    }

    /**
     * MoreFragment calls this after a successful lookup, replacing the long link with the resolved
     * short link.
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getImageResId() {
        return imageResId;
    }

    public void setImageResId(Integer imageResId) {
        this.imageResId = imageResId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAppWebsiteUrl() {
        return appWebsiteUrl;
    }

    public void setAppWebsiteUrl(String appWebsiteUrl) {
        this.appWebsiteUrl = appWebsiteUrl;
    }

    public String getCmpUrl() {
        return cmpUrl;
    }

    public void setCmpUrl(String cmpUrl) {
        this.cmpUrl = cmpUrl;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getShareBizType() {
        return shareBizType;
    }

    public void setShareBizType(String shareBizType) {
        this.shareBizType = shareBizType;
    }

    public String getLocalPathImg() {
        return localPathImg;
    }

    public void setLocalPathImg(String localPathImg) {
        this.localPathImg = localPathImg;
    }
}
