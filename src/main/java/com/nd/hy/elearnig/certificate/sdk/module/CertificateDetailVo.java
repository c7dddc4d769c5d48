/*
 * Holds one certificate's details, read from JSON by Jackson under the @JsonProperty names and
 * stored as a DBFlow row through BaseModel. The adapter reads and writes every field through these
 * getters and setters, so any change here must be mirrored in CertificateDetailVo_Adapter and
 * CertificateDetailVo_Table. Only the two express getters alter a value, and they turn null into
 * an empty string.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CertificateDetailVo extends BaseModel implements Serializable {

    /**
     * Has no JSON name annotation; together with id it forms the table's primary key, so rows are
     * kept apart per user only when it is set.
     */
    private String userId;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("introduction")
    private String introduction;

    /**
     * Flags and status are kept as plain ints; a missing JSON field or a NULL column leaves them
     * at 0.
     */
    @JsonProperty("is_auto_receive")
    private int isAutoReceive;

    @JsonProperty("is_entity")
    private int isEntity;

    @JsonProperty("need_upload_photo")
    private int needUploadPhoto;

    @JsonProperty("project_id")
    private int projectId;

    @JsonProperty("photo_url")
    private String photoUrl;

    @JsonProperty("html")
    private String html;

    @JsonProperty("status")
    private int status;

    @JsonProperty("rejected_reason")
    private String rejectedReason;

    /**
     * Kept as a String; it is not parsed into a date.
     */
    @JsonProperty("generate_time")
    private String generateTime;

    @JsonProperty("express_number")
    private String expressNumber;

    @JsonProperty("express_name")
    private String expressName;

    /**
     * Stored in one TEXT column through CommonVo.ListConverter in the adapter; no copy is made on
     * get or set, so callers share the list.
     */
    @JsonProperty("apply_condition_list")
    private List<CommonVo> applyConditionList;

    @JsonProperty("appraise_total")
    private int appraiseTotal;

    @JsonProperty("custom_type")
    private String customType;

    public CertificateDetailVo() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getNeedUploadPhoto() {
        return needUploadPhoto;
    }

    public void setNeedUploadPhoto(int needUploadPhoto) {
        this.needUploadPhoto = needUploadPhoto;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getIsAutoReceive(){return isAutoReceive;}

    public void setIsAutoReceive(int isAutoReceive){this.isAutoReceive = isAutoReceive;}

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(int isEntity) {
        this.isEntity = isEntity;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public String getExpressNumber() {
        // Returns an empty string in place of null; because the adapter reads this getter, a
        // missing number is saved as an empty string rather than NULL.
        return expressNumber==null?"":expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getExpressName() {
        // Same null-to-empty mapping as getExpressNumber.
        return expressName==null?"":expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public List<CommonVo> getApplyConditionList() {
        return applyConditionList;
    }

    public void setApplyConditionList(List<CommonVo> applyConditionList) {
        this.applyConditionList = applyConditionList;
    }

    public int getAppraiseTotal() {
        return appraiseTotal;
    }

    public void setAppraiseTotal(int appraiseTotal) {
        this.appraiseTotal = appraiseTotal;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }
}
