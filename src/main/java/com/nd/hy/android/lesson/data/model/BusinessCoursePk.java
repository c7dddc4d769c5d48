/*
 * Model for one business-course PK record, filled from JSON by Jackson and stored through DBFlow
 * via BaseModel and BusinessCoursePk_Adapter. The JSON id lands in businessCoursePkId.
 * businessCourseId is stored in the _id column, which forms the primary key together with userId.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class BusinessCoursePk extends BaseModel {

    private String userId;
    @JsonProperty( "id" )
    private String businessCoursePkId;
    @JsonProperty( "business_course_id" )
    private String businessCourseId;
    @JsonProperty( "chapter_id" )
    private String chapterId;
    @JsonProperty( "pk_id" )
    private String pkId;
    /**
     * createTime stays a string, both here and in the TEXT column; this class does no date
     * parsing.
     */
    @JsonProperty( "create_time" )
    private String createTime;

    public BusinessCoursePk() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBusinessCoursePkId(String businessCoursePkId) {
        this.businessCoursePkId = businessCoursePkId;
    }

    public String getUserId() {
        return userId;
    }

    public String getBusinessCoursePkId() {
        return businessCoursePkId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
