/*
 * Holds one live session's details as a DBFlow BaseModel. The fields annotated with JsonProperty
 * take their keys from JSON, while four plain string ids link the entry to a user, business
 * course, lesson and resource. Getters and setters read and write the fields directly with no
 * checks, so nulls pass through unchanged.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 直播信息
 */

public class LiveInfoVo extends BaseModel {

    /**
     * This id and the next three have no JsonProperty annotation, so no JSON key is declared for
     * them here; they place the live under a user, course, lesson and resource.
     */
    private String userId;
    private String businessCourseId;
    private String lessonId;
    private String resourceId;
    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("live_start_time")
    private String liveStartTime;
    @JsonProperty("live_end_time")
    private String liveEndTime;
    /**
     * Kept as a raw int with no values defined in this class, so its meaning rests with the code
     * that reads it.
     */
    @JsonProperty("live_status")
    private int liveStatus;
    @JsonProperty("live_provider_code")
    private String liveProviderCode;
    /**
     * A primitive boolean, so it reads as false until set.
     */
    @JsonProperty("provide_record")
    private boolean  provideRecord;
    /**
     * Nested object, as is recordInfo below; both stay null until a value is set or mapped in.
     */
    @JsonProperty("third_party_info")
    private ThirdPartyInfo thirdPartyInfo;

    @JsonProperty("record_info")
    private RecordInfo recordInfo;

    public LiveInfoVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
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

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveProviderCode() {
        return liveProviderCode;
    }

    public void setLiveProviderCode(String liveProviderCode) {
        this.liveProviderCode = liveProviderCode;
    }

    /**
     * Named with get rather than is; JSON and bean tools still map it to provideRecord through the
     * field's annotation.
     */
    public boolean getProvideRecord() {
        return provideRecord;
    }

    public void setProvideRecord(boolean provideRecord) {
        this.provideRecord = provideRecord;
    }

    public ThirdPartyInfo getThirdPartyInfo() {
        return thirdPartyInfo;
    }

    public void setThirdPartyInfo(ThirdPartyInfo thirdPartyInfo) {
        this.thirdPartyInfo = thirdPartyInfo;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }
}
