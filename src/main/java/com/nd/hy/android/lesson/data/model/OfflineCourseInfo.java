/*
 * Holds one offline course's settings as Jackson reads them from JSON. Each field is bound to a
 * snake_case key through @JsonProperty. The class extends DBFlow's BaseModel and is Serializable,
 * and it offers only plain getters and setters with no validation.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class OfflineCourseInfo extends BaseModel implements Serializable{

    @JsonProperty("id")
    private String id;

    @JsonProperty("project_id")
    private String projectId;

    /** 是否开启教室多人报名  */
    @JsonProperty("allow_room_multiple_choose")
    private boolean allowRoomMultipleChoose;

    /** 是否开启上课提醒  */
    @JsonProperty("allow_room_notify")
    private boolean allowRoomNotify;

    /** 上课提前时间数字  */
    @JsonProperty("notify_advance_time")
    private int notifyAdvanceTime;

    /** 上课提前时间单位 */
    @JsonProperty("notify_advance_unit")
    private int notifyAdvanceUnit;

    /** 总的课程组数  */
    @JsonProperty("total_room_count")
    private int totalRoomCount;

    /** 可选组数  */
    @JsonProperty("enable_room_count")
    private int enableRoomCount;

    /**
     * The annotation on the field fixes the JSON key as is_any_room_user, whatever the accessor
     * names are.
     */
    @JsonProperty("is_any_room_user")
    private boolean isAnyRoomUser;

    @JsonProperty("is_teacher")
    private boolean isTeacher;

    /**
     * 是否有签到点
     */
    @JsonProperty("has_sign_point")
    private boolean hasSignPoint;

    /**
     * Fields start at Java defaults (null, false, 0), so a JSON payload that lacks a key leaves
     * that field at its default.
     */
    public OfflineCourseInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean getAllowRoomMultipleChoose() {
        return allowRoomMultipleChoose;
    }

    public void setAllowRoomMultipleChoose(boolean allowRoomMultipleChoose) {
        this.allowRoomMultipleChoose = allowRoomMultipleChoose;
    }

    public boolean getAllowRoomNotify() {
        return allowRoomNotify;
    }

    public void setAllowRoomNotify(boolean allowRoomNotify) {
        this.allowRoomNotify = allowRoomNotify;
    }

    /**
     * The value is stored as given, and nothing here links it to notifyAdvanceUnit or limits its
     * range.
     */
    public int getNotifyAdvanceTime() {
        return notifyAdvanceTime;
    }

    public void setNotifyAdvanceTime(int notifyAdvanceTime) {
        this.notifyAdvanceTime = notifyAdvanceTime;
    }

    public int getNotifyAdvanceUnit() {
        return notifyAdvanceUnit;
    }

    public void setNotifyAdvanceUnit(int notifyAdvanceUnit) {
        this.notifyAdvanceUnit = notifyAdvanceUnit;
    }

    public int getTotalRoomCount() {
        return totalRoomCount;
    }

    public void setTotalRoomCount(int totalRoomCount) {
        this.totalRoomCount = totalRoomCount;
    }

    /**
     * The setters do not check enableRoomCount against totalRoomCount.
     */
    public int getEnableRoomCount() {
        return enableRoomCount;
    }

    public void setEnableRoomCount(int enableRoomCount) {
        this.enableRoomCount = enableRoomCount;
    }

    public boolean getIsAnyRoomUser() {
        return isAnyRoomUser;
    }

    /**
     * The parameter name drops the "is" prefix, and the field is assigned directly.
     */
    public void setIsAnyRoomUser(boolean anyRoomUser) {
        isAnyRoomUser = anyRoomUser;
    }

    public boolean getIsTeacher() {
        return isTeacher;
    }

    /**
     * Same naming pattern as setIsAnyRoomUser: the parameter teacher writes the field isTeacher.
     */
    public void setIsTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public boolean getHasSignPoint() {
        return hasSignPoint;
    }

    /**
     * Stores the sign-point flag exactly as passed.
     */
    public void setHasSignPoint(boolean hasSignPoint) {
        this.hasSignPoint = hasSignPoint;
    }
}
