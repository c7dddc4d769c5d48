package com.nd.hy.android.course.model;

import android.graphics.Bitmap;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Serializable, but the Bitmap field is not, so serializing fails once a cover bitmap is set.
 */
public class CourseShowVideoResource implements Serializable {

    private String resourceTitle;
    private String courseTitle;
    private String resourceCoverUrl;
    private Bitmap resourceCoverBitmap;

    /**
     * The guarded body never runs, because Boolean.FALSE is false.
     */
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
