/*
 * Serializable holder describing a course's pk: a hasPk flag, the pk id and name, and the business
 * course, business pk and chapter ids it links to. Setters store values as given with no
 * validation, so every string stays null until it is set.
 */
package com.nd.hy.android.lesson.core.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PlatformCoursePk implements Serializable {

    /**
     * Defaults to false, so a freshly built object reports no pk until setHasPk(true) is called.
     */
    private boolean hasPk;
    private String pkId;
    private String name;
    private String businessCourseId;
    private String businessCoursePkId;
    private String chapterId;

    public PlatformCoursePk() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setHasPk(boolean hasPk) {
        this.hasPk = hasPk;
    }

    public boolean isHasPk() {
        return hasPk;
    }

    public void setBusinessCoursePkId(String businessCoursePkId) {
        this.businessCoursePkId = businessCoursePkId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusinessCoursePkId() {
        return businessCoursePkId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getPkId() {
        return pkId;
    }

    public String getName() {
        return name;
    }
}
