/*
 * Simple holder for a resource title, a course title, a cover URL and an in-memory cover bitmap.
 * Each value is read and written through a plain getter and setter pair.
 */
package com.nd.hy.android.course.model;

import android.graphics.Bitmap;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Serializable; the Bitmap field is transient, so a cover bitmap is not kept when serialized.
 */
public class CourseShowVideoResource implements Serializable {

    private String resourceTitle;
    private String courseTitle;
    private String resourceCoverUrl;
    /**
     * A deserialized copy returns null from getResourceCoverBitmap and keeps only resourceCoverUrl
     * to locate the cover.
     */
    private transient Bitmap resourceCoverBitmap;

    public CourseShowVideoResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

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

    public Bitmap getResourceCoverBitmap() {
        return resourceCoverBitmap;
    }
}
