/*
 * Holds the enrollment settings of one unit as Jackson maps them from JSON. These are the audit,
 * time-limit and form flags, the enrollment window as strings, a head-count limit, notes, an
 * access link, and create and update stamps. The paired int constants name the 0 and 1 values of
 * the three flag fields. Every numeric field is boxed, so a key missing from the JSON leaves null
 * rather than 0.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EnrollVo {

    /**
     * 0：不需要审核
     */
    public static final int ENROLL_AUDIT_TYPE_NOAUDITING = 0;
    /**
     * 1：需要审核
     */
    public static final int ENROLL_AUDIT_TYPE_NEEDAUDITING = 1;

    /**
     * 0：不限制时间报名
     */
    public static final int ENROLL_TIME_LIMIT_TYPE_UNLIMITED = 0;
    /**
     * 1：限制时间报名
     */
    public static final int ENROLL_TIME_LIMIT_TYPE_TIME = 1;

    /**
     * 0：无
     */
    public static final int ENROLL_FORM_TYPE_NOFORM = 0;
    /**
     * 1：需填写报名表单
     */
    public static final int ENROLL_FORM_TYPE_NEEDFORM = 1;

    @JsonProperty("unit_id")
    private String unitId;

    /**
     * A boxed Long like the other ids here, so a missing project_id yields null; unbox only after
     * a null check.
     */
    @JsonProperty("project_id")
    private Long projectId;
    //报名类型
    @JsonProperty("enroll_type")
    private Integer enrollType;

    //是否需要审核 0：不需要审核,1:需要审核
    @JsonProperty("enroll_audit_type")
    private Integer enrollAuditType;

    //是否限制报名时间 0：不限制，1：需要限制
    @JsonProperty("enroll_time_limit_type")
    private Integer enrollTimeLimitType;

    //报名开始时间
    @JsonProperty("enroll_start_time")
    private String enrollStartTime;

    //报名结束时间
    @JsonProperty("enroll_end_time")
    private String enrollEndTime;

    //报名人数限制
    @JsonProperty("enroll_num_limit")
    private Integer enrollNumLimit;

    //报名注意事项
    @JsonProperty("enroll_attention")
    private String enrollAttention;

    //报名表单类型 0：无 1：需填写报名表单
    @JsonProperty("enroll_form_type")
    private Integer enrollFormType;

    //报名链接
    @JsonProperty("enroll_access_link")
    private String enrollAccessLink;

    /**
     * Audit stamps: times are kept as strings and users as Long ids, all stored as received.
     */
    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("create_user")
    private Long createUser;

    @JsonProperty("update_time")
    private String updateTime;

    @JsonProperty("update_user")
    private Long updateUser;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public Integer getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(Integer enrollType) {
        this.enrollType = enrollType;
    }

    /**
     * Returns the raw Integer. Comparing it with == against ENROLL_AUDIT_TYPE_NEEDAUDITING unboxes
     * it and throws NullPointerException when the key was missing, so check for null first.
     */
    public Integer getEnrollAuditType() {
        return enrollAuditType;
    }

    public void setEnrollAuditType(Integer enrollAuditType) {
        this.enrollAuditType = enrollAuditType;
    }

    /**
     * Same null rule as the audit flag. The ENROLL_TIME_LIMIT_TYPE_ constants name 0 and 1, and
     * nothing here checks that the start and end strings are filled when the value is 1.
     */
    public Integer getEnrollTimeLimitType() {
        return enrollTimeLimitType;
    }

    public void setEnrollTimeLimitType(Integer enrollTimeLimitType) {
        this.enrollTimeLimitType = enrollTimeLimitType;
    }

    /**
     * The window bounds stay as unparsed strings, unlike the Date fields in EnrollEntranceInfo, so
     * any time comparison needs parsing by the caller.
     */
    public String getEnrollStartTime() {
        return enrollStartTime;
    }

    public void setEnrollStartTime(String enrollStartTime) {
        this.enrollStartTime = enrollStartTime;
    }

    public String getEnrollEndTime() {
        return enrollEndTime;
    }

    public void setEnrollEndTime(String enrollEndTime) {
        this.enrollEndTime = enrollEndTime;
    }

    /**
     * Null when the key is absent. EnrollEntranceInfo's int limit is a separate field, and this
     * class does not keep the two in step.
     */
    public Integer getEnrollNumLimit() {
        return enrollNumLimit;
    }

    public void setEnrollNumLimit(Integer enrollNumLimit) {
        this.enrollNumLimit = enrollNumLimit;
    }

    public String getEnrollAttention() {
        return enrollAttention;
    }

    public void setEnrollAttention(String enrollAttention) {
        this.enrollAttention = enrollAttention;
    }

    public Integer getEnrollFormType() {
        return enrollFormType;
    }

    public void setEnrollFormType(Integer enrollFormType) {
        this.enrollFormType = enrollFormType;
    }

    public String getEnrollAccessLink() {
        return enrollAccessLink;
    }

    public void setEnrollAccessLink(String enrollAccessLink) {
        this.enrollAccessLink = enrollAccessLink;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Long getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Long updateUser) {
        this.updateUser = updateUser;
    }
}
