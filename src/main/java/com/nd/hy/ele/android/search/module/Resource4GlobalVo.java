/*
 * Holds one search-result resource bound from JSON through Jackson's JsonProperty annotations,
 * with a getter and setter per field. Two getters do more than return the field: getUserCount
 * turns an absent count into 0, and getTypeName maps the raw type string to a localized label
 * taken from the app's string resources through the context held by AppContextUtil. getTypeName
 * therefore needs type to be set and that context to exist before it is called.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class Resource4GlobalVo {
    /**
     * The annotation value, not the Java field name, is the JSON key. Renaming a field keeps the
     * wire format, while changing the annotation string changes which key is read and written.
     */
    @JsonProperty("user_count")
    private Integer userCount;
    @JsonProperty("description")
    private String description;
    @JsonProperty("title")
    private String title;
    /**
     * Each element of the JSON array is bound to a CatalogContentsItem. If the key is absent,
     * Jackson leaves the field at its default of null, not an empty list.
     */
    @JsonProperty("catalog_contents")
    private List<CatalogContentsItem> catalogContents;
    @JsonProperty("cover")
    private String cover;
    @JsonProperty("project_id")
    private Integer projectId;
    @JsonProperty("create_user_display")
    private String createUserDisplay;
    @JsonProperty("extra")
    private Resource4GlobalExtra extra;
    /**
     * The creator id is a Long while projectId is an Integer. Boxed types let a missing key stay
     * null instead of becoming 0.
     */
    @JsonProperty("create_user")
    private Long createUser;
    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("type")
    private String type;
    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("create_time")
    private String createTime;
    /**
     * Bound from a JSON array of strings, and null when the key is absent.
     */
    @JsonProperty("group_name")
    private List<String> groupName;
    /**
     * Unlike userCount, this has no default, so callers unboxing it must handle null themselves.
     */
    @JsonProperty("time_status")
    private Integer timeStatus;

    public Resource4GlobalVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the getter defaults. The setter can still store null, and a response without user_count
     * leaves the field null, yet this returns 0, so callers can unbox it without a
     * NullPointerException.
     */
    public Integer getUserCount() {
        return userCount == null ? 0 : userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getGroupName() {
        return groupName;
    }

    public void setGroupName(List<String> groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CatalogContentsItem> getCatalogContents() {
        return catalogContents;
    }

    public void setCatalogContents(List<CatalogContentsItem> catalogContents) {
        this.catalogContents = catalogContents;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getCreateUserDisplay() {
        return createUserDisplay;
    }

    public void setCreateUserDisplay(String createUserDisplay) {
        this.createUserDisplay = createUserDisplay;
    }

    public Resource4GlobalExtra getExtra() {
        return extra;
    }

    public void setExtra(Resource4GlobalExtra extra) {
        this.extra = extra;
    }

    public Long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Switching on a String calls type.hashCode(), so a null type throws NullPointerException
     * rather than returning "". Matching is exact and case-sensitive, and there is no default
     * branch: "Plan" or "video" leaves typeName as "". Every matched case fetches its label
     * through AppContextUtil.getContext() at call time, so the label follows the device's current
     * locale.
     */
    public String getTypeName() {
        String typeName = "";
        switch (type) {
            case "all":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_all);
                break;
            case "open-course":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_open_course);
                break;
            // "open-course" and "opencourse_2" are separate keys with separate labels, as are
            // "lecturer" and "lecturer_new". A new type string needs its own case and string
            // resource.
            case "opencourse_2":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_opencourse_2);
                break;
            case "auxo-train":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_train);
                break;
            case "e-certificate":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_certificate);
                break;
            case "lecturer":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_lecturer);
                break;
            case "lecturer_new":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_lecturer_2);
                break;
            case "famous_teacher":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_famous_teacher);
                break;
            case "famous_school":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_famous_school);
                break;
            case "plan":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_plan);
                break;
            case "note":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_note);
                break;
            case "qa":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_qa);
                break;
            // The cases from here to the end map exam-like types to the
            // ele_mysearch_unit_type_exam_* strings.
            case "standard_exam":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_standard);
                break;
            case "competition":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_competition);
                break;
            case "custom_exam":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_custom);
                break;
            case "design_methodlogy_exam":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_design_methodlogy);
                break;
            case "design_methodlogy_exercise":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_design_methodlogy_exercise);
                break;
            case "pk":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_pk);
                break;
            case "barrier":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_barrier);
                break;
            case "online_exam":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_online_exam);
                break;
            case "ability_exam":
                typeName = AppContextUtil.getContext().getString(R.string.ele_mysearch_unit_type_exam_ability);
                break;
        }
        // Returns "" when no case matched, so a caller can test isEmpty() to spot a type with no
        // label.
        return typeName;
    }

    public Integer getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(Integer timeStatus) {
        this.timeStatus = timeStatus;
    }
}
