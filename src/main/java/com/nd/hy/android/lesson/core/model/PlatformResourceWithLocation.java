/*
 * Serializable triple tying a course id and a PlatformResource to a long location, built in one
 * constructor call and changeable afterwards through setters.
 */
package com.nd.hy.android.lesson.core.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PlatformResourceWithLocation implements Serializable {

    private String courseId;
    private PlatformResource platformResource;
    private long location;


    /**
     * Stores all three arguments as passed, with no null checks; the PlatformResource is kept by
     * reference, so later changes to that object show through getPlatformResource.
     */
    public PlatformResourceWithLocation(String courseId, PlatformResource platformResource, long location) {
        this.courseId = courseId;
        this.platformResource = platformResource;
        this.location = location;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public PlatformResource getPlatformResource() {
        return platformResource;
    }

    public void setPlatformResource(PlatformResource platformResource) {
        this.platformResource = platformResource;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }
}
