package com.nd.hy.android.share.model;

import java.io.Serializable;

/**
 * What is shared, as the callers send it (JSON, by these field names): the text, the picture, the
 * page addresses, the course; the picture's content-service id and md5 once the share service
 * has stored it.
 */
public class ShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String source;
    private String shareTitle;
    private String shareContent;
    private String shareWeblink;
    private String component_url;
    private String imgUrl;
    private String imgLocalPath;
    private String imgResId;
    private String md5;
    private String courseId;
    private String courseName;
    private String introduction;
    private String content;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareWeblink() {
        return shareWeblink;
    }

    public void setShareWeblink(String shareWeblink) {
        this.shareWeblink = shareWeblink;
    }

    public String getComponent_url() {
        return component_url;
    }

    public void setComponent_url(String component_url) {
        this.component_url = component_url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getImgResId() {
        return imgResId;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ShareInfo{source=" + source + ", shareTitle=" + shareTitle + ", shareContent=" + shareContent
                + ", shareWeblink=" + shareWeblink + ", component_url=" + component_url + ", imgUrl=" + imgUrl
                + ", imgResId=" + imgResId + ", courseId=" + courseId + ", courseName=" + courseName + "}";
    }
}
