/*
 * Groups eight String values about a share: source, component_url, content, image resource id, web
 * link, title, image URL and md5. It is a plain bean with a getter and setter for each value and
 * no JSON annotations, and it implements Serializable so it can be stored or passed as a
 * serialized object.
 */
package com.nd.hy.android.lesson.data;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class CourseShareInfo implements Serializable {

    private String source;
    private String component_url;
    private String shareContent;
    private String imgResId;
    private String shareWeblink;
    private String shareTitle;
    private String imgUrl;
    private String md5;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImgResId() {
        return imgResId;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }

    public String getShareWeblink() {
        return shareWeblink;
    }

    public void setShareWeblink(String shareWeblink) {
        this.shareWeblink = shareWeblink;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    /**
     * Sets nothing, so every getter returns null until its matching setter has been called.
     */
    public CourseShareInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The underscore in the field name carries into the accessor names, so bean-based tools see
     * this property as component_url.
     */
    public String getComponent_url() {
        return component_url;
    }

    public void setComponent_url(String component_url) {
        this.component_url = component_url;
    }
}
