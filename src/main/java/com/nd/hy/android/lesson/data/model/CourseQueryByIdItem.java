/*
 * Holds one course record mapped from JSON by Jackson. Snake_case keys such as pic_url and
 * total_period are bound to camelCase fields through @JsonProperty, while id, title and
 * description match keys of the same name. The getters and setters only read and write the fields,
 * with no validation or conversion. The annotated field shares its logical name with its getter
 * and setter, so serialization writes the same snake_case keys.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * A JSON key that is absent leaves the field at its Java default: null for strings and 0 for
 * numeric fields.
 */
public class CourseQueryByIdItem {

    /**
     * No annotation is present, so the field names themselves are the JSON keys for id and title.
     */
    private String id;
    private String title;
    @JsonProperty("pic_id")
    private String picId;
    @JsonProperty("pic_url")
    private String picUrl;
    @JsonProperty("video_id")
    private String videoId;
    @JsonProperty("video_url")
    private String videoUrl;
    @JsonProperty("user_suit")
    private String userSuit;
    private String description;
    /**
     * The status codes are stored as plain ints, and their meanings are not defined in this class.
     */
    @JsonProperty("course_status")
    private int courseStatus;
    @JsonProperty("total_time")
    private int totalTime;
    @JsonProperty("effective_time")
    private int effectiveTime;
    /**
     * Unlike total_time and effective_time, the two period values are floats, so fractional
     * numbers from JSON keep their decimal part.
     */
    @JsonProperty("total_period")
    private float totalPeriod;
    @JsonProperty("effective_period")
    private float effectivePeriod;
    @JsonProperty("progress_status")
    private int progressStatus;
    /**
     * The JSON key is user_regist_status, spelled exactly as written here; a response using any
     * other spelling would leave this field at 0.
     */
    @JsonProperty("user_regist_status")
    private int userRegistStatus;

    /**
     * Jackson builds the object through this no-argument constructor and then fills the fields.
     */
    public CourseQueryByIdItem() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUserSuit() {
        return userSuit;
    }

    public void setUserSuit(String userSuit) {
        this.userSuit = userSuit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public float getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(float totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public float getEffectivePeriod() {
        return effectivePeriod;
    }

    public void setEffectivePeriod(float effectivePeriod) {
        this.effectivePeriod = effectivePeriod;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getUserRegistStatus() {
        return userRegistStatus;
    }

    public void setUserRegistStatus(int userRegistStatus) {
        this.userRegistStatus = userRegistStatus;
    }
}
