package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.db.DbConstants;
import com.nd.hy.android.elearning.mystudy.db.EleMyStudyDatabase;
import com.nd.hy.android.elearning.mystudy.store.converter.ConvertUtils;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * What the continue-study reminder tells: the user's name, days studied, courses completed,
 * stars received, the kind of reminder (morethen, lessthen, no) and the courses to go on with;
 * cached per user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(database = EleMyStudyDatabase.class, name = DbConstants.Table.CONTINUESTUDYINFO)
public class EleContinueStudyInfo extends BaseModel {

    @Column(name = "user_id")
    @PrimaryKey
    private String userId;
    @Column(name = "display_name")
    @JsonProperty("display_name")
    private String displayName;
    @Column
    @JsonProperty("type")
    private String type;
    @Column(name = "total_study_day")
    @JsonProperty("total_study_day")
    private int totalStudyDay;
    @Column(name = "total_complete_course")
    @JsonProperty("total_complete_course")
    private int totalCompleteCourse;
    @Column(name = "total_receive_star")
    @JsonProperty("total_receive_star")
    private int totalReceiveStar;
    @Column
    @JsonProperty("items")
    private List<CourseVos> item;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotalStudyDay() {
        return totalStudyDay;
    }

    public void setTotalStudyDay(int totalStudyDay) {
        this.totalStudyDay = totalStudyDay;
    }

    public int getTotalCompleteCourse() {
        return totalCompleteCourse;
    }

    public void setTotalCompleteCourse(int totalCompleteCourse) {
        this.totalCompleteCourse = totalCompleteCourse;
    }

    public int getTotalReceiveStar() {
        return totalReceiveStar;
    }

    public void setTotalReceiveStar(int totalReceiveStar) {
        this.totalReceiveStar = totalReceiveStar;
    }

    public List<CourseVos> getItem() {
        return item;
    }

    public void setItem(List<CourseVos> item) {
        this.item = item;
    }

    /** Stores the courses as one text column. */
    public static class CourseListConverter extends TypeConverter<String, List<CourseVos>> {

        @Override
        public String getDBValue(List<CourseVos> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<CourseVos> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, CourseVos.class);
        }
    }
}
