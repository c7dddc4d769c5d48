/*
 * Serializable course record holding a title, an id, an image URL, pass and status codes, an
 * accessed flag, a context id and an ExtendData bag for extra values. Numeric fields default to 0
 * and isAccessed defaults to false until set.
 */
package com.nd.hy.android.lesson.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 课程
 */
public class PlatformCourseInfo implements Serializable {

    private String mTitle;

    private String mCourseId;

    private String mImageUrl;

    private int mPassStatus;

    private int statusCode;

    /**
     * Exposed as getIsAccessed/setIsAccessed, so bean-style mapping sees the property as
     * isAccessed rather than accessed.
     */
    private boolean isAccessed;

    private String contextId;

    @JsonIgnore
    private ExtendData exData = new ExtendData();

    public PlatformCourseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getPassStatus() {
        return mPassStatus;
    }

    public void setPassStatus(int passStatus) {
        this.mPassStatus = passStatus;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean getIsAccessed() {
        return isAccessed;
    }

    public void setIsAccessed(boolean isAccessed) {
        this.isAccessed = isAccessed;
    }

    /**
     * @return 是单一资源的课程
     */
    public boolean isSingleResource() {
        // Returns false unconditionally in this class; the class is not final, so a subclass can
        // override it to report a single-resource course.
        return false;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public ExtendData getExData() {
        return exData;
    }

    /**
     * Accepts null, after which getExData returns null instead of the ExtendData created at
     * construction.
     */
    public void setExData(ExtendData exData) {
        this.exData = exData;
    }


}
