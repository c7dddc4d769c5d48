/*
 * Holds a video resource's title, its course name and cover URL for display, plus an optional
 * in-memory cover Bitmap. Values are set only through setters and start as null.
 */
package com.nd.hy.android.lesson.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 资源需要显示的字段
 */

public class LessonShowVideoResource implements Serializable {

    /**
     * 资源名称
     */
    private String resourceTitle;

    /**
     * 课程名
     */
    private String courseTitle;

    /**
     * 图片链接地址
     */
    private String resourceCoverUrl;

    /**
     * A Bitmap is not Serializable, so it is not kept when this object is serialized.
     */
    private transient Bitmap resourceCoverBitmap;

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setResourceCoverUrl(String resourceCoverUrl) {
        this.resourceCoverUrl = resourceCoverUrl;
    }

    public void setResourceCoverBitmap(Bitmap resourceCoverBitmap) {
        this.resourceCoverBitmap = resourceCoverBitmap;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getResourceCoverUrl() {
        return resourceCoverUrl;
    }

    /**
     * A copy restored from serialized form returns null here, leaving resourceCoverUrl as the only
     * source for the cover.
     */
    public Bitmap getResourceCoverBitmap() {
        return resourceCoverBitmap;
    }
}
