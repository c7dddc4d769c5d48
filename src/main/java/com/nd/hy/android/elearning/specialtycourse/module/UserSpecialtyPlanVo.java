package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * A specialty's plan as the user sees it: its title, cover and description, counts and credits, the user's credits, its enrolment, terms and rating.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSpecialtyPlanVo extends BaseModel implements Serializable {

    @JsonIgnore
    private String userId;
    @JsonProperty("specialty_plan_id")
    private String specialtyPlanId;
    @JsonProperty("node_id")
    private String nodeId;
    @JsonProperty("start_year")
    private int startYear;
    @JsonProperty("title")
    private String title;
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("describe")
    private String describe;
    /** 1 when the plan is open. */
    @JsonProperty("status")
    private int status;
    @JsonProperty("have_enrolled")
    private boolean haveEnrolled;
    @JsonProperty("map_enabled")
    private boolean mapEnabled;
    @JsonProperty("student_count")
    private int studentCount;
    @JsonProperty("course_count")
    private int courseCount;
    @JsonProperty("exam_count")
    private int examCount;
    @JsonProperty("passed_course_count")
    private int passedCourseCount;
    @JsonProperty("passed_exam_count")
    private int passedExamCount;
    @JsonProperty("total_period")
    private double totalPeriod;
    @JsonProperty("pass_score")
    private double passScore;
    @JsonProperty("pass_required_score")
    private double passRequiredScore;
    @JsonProperty("pass_optional_score")
    private double passOptionalScore;
    @JsonProperty("user_required_score")
    private double userRequiredScore;
    @JsonProperty("user_optional_score")
    private double useroptiOnalScore;
    @JsonProperty("enroll")
    private EnrollVo enroll;
    @JsonProperty("terms")
    private List<TermVo> terms;
    @JsonProperty("appraise_stat_info")
    private AppraiseStatInfo appraiseStatInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSpecialtyPlanId() {
        return specialtyPlanId;
    }

    public void setSpecialtyPlanId(String specialtyPlanId) {
        this.specialtyPlanId = specialtyPlanId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getHaveEnrolled() {
        return haveEnrolled;
    }

    public void setHaveEnrolled(boolean haveEnrolled) {
        this.haveEnrolled = haveEnrolled;
    }

    public boolean getMapEnabled() {
        return mapEnabled;
    }

    public void setMapEnabled(boolean mapEnabled) {
        this.mapEnabled = mapEnabled;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getPassedCourseCount() {
        return passedCourseCount;
    }

    public void setPassedCourseCount(int passedCourseCount) {
        this.passedCourseCount = passedCourseCount;
    }

    public int getPassedExamCount() {
        return passedExamCount;
    }

    public void setPassedExamCount(int passedExamCount) {
        this.passedExamCount = passedExamCount;
    }

    public double getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(double totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public double getPassScore() {
        return passScore;
    }

    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public double getPassRequiredScore() {
        return passRequiredScore;
    }

    public void setPassRequiredScore(double passRequiredScore) {
        this.passRequiredScore = passRequiredScore;
    }

    public double getPassOptionalScore() {
        return passOptionalScore;
    }

    public void setPassOptionalScore(double passOptionalScore) {
        this.passOptionalScore = passOptionalScore;
    }

    public double getUserRequiredScore() {
        return userRequiredScore;
    }

    public void setUserRequiredScore(double userRequiredScore) {
        this.userRequiredScore = userRequiredScore;
    }

    public double getUseroptiOnalScore() {
        return useroptiOnalScore;
    }

    public void setUseroptiOnalScore(double useroptiOnalScore) {
        this.useroptiOnalScore = useroptiOnalScore;
    }

    public EnrollVo getEnroll() {
        return enroll;
    }

    public void setEnroll(EnrollVo enroll) {
        this.enroll = enroll;
    }

    public List<TermVo> getTerms() {
        return terms;
    }

    public void setTerms(List<TermVo> terms) {
        this.terms = terms;
    }

    public AppraiseStatInfo getAppraiseStatInfo() {
        return appraiseStatInfo;
    }

    public void setAppraiseStatInfo(AppraiseStatInfo appraiseStatInfo) {
        this.appraiseStatInfo = appraiseStatInfo;
    }
}
