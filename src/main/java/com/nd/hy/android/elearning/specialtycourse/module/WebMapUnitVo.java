/*
 * Holds one unit of a web map as it is read from JSON. Jackson fills each private field from its
 * @JsonProperty key, and the getters and setters pass the values through unchanged. Besides the
 * unit's own data, it carries map placement (left, top), per-user resource fields (status,
 * percent, score, locked) and a nested ExtraBean of further settings. Several keys are typed
 * Object and every ExtraBean value is a String, so callers must check types or parse values
 * themselves.
 */
package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 微地图单元
 */
public class WebMapUnitVo implements Serializable{

    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("type")
    private String type;
    /**
     * Declared as Object so that any JSON form binds here: a string or number arrives as that Java
     * type, an object as a Map, an array as a List, and JSON null as null. Callers must check the
     * type before using the value.
     */
    @JsonProperty("external_id")
    private Object externalId;
    @JsonProperty("title")
    private String title;
    /**
     * Also typed Object, like cover_url, affiliated_org_node and audit_status, so each of these
     * follows the same binding rules as external_id.
     */
    @JsonProperty("cover")
    private Object cover;
    @JsonProperty("cover_url")
    private Object coverUrl;
    @JsonProperty("description")
    private String description;
    /**
     * Times are kept as raw Strings and nothing here parses them, so their format is whatever the
     * payload contains.
     */
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    /**
     * This id is an int while the other ids are Strings, so a number too large for an int makes
     * binding fail.
     */
    @JsonProperty("project_id")
    private int projectId;
    @JsonProperty("enabled")
    private boolean enabled;
    @JsonProperty("user_count")
    private int userCount;
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("enabled_time")
    private String enabledTime;
    @JsonProperty("visible_config")
    private int visibleConfig;
    @JsonProperty("affiliated_org_node")
    private Object affiliatedOrgNode;
    /**
     * Null when the payload has no "extra" object, so read it with a null check first.
     */
    @JsonProperty("extra")
    private ExtraBean extra;
    @JsonProperty("audit_status")
    private Object auditStatus;
    @JsonProperty("resource_id")
    private String resourceId;
    @JsonProperty("map_id")
    private String mapId;
    @JsonProperty("resource_type_enum")
    private String resourceTypeEnum;
    /**
     * Map position values are stored as Strings, so callers must parse them before doing any
     * arithmetic, for example turning "120" into 120.
     */
    @JsonProperty("left")
    private String left;
    @JsonProperty("top")
    private String top;
    /**
     * From here on, the primitive int and boolean fields stay 0 or false when their key is absent,
     * which cannot be told apart from real values.
     */
    @JsonProperty("score")
    private int score;

    @JsonProperty("resource_user_id")
    private String resourceUserId;
    /**
     * Read as a plain int even though its key ends in enum; no mapping to named values happens in
     * this class.
     */
    @JsonProperty("resource_user_status_enum")
    private int resourceUserStatusEnum;
    @JsonProperty("update_time")
    private String updateTime;
    /**
     * Nothing here clamps the value, so a number outside 0 to 100 is stored unchanged.
     */
    @JsonProperty("percent")
    private int percent;
    @JsonProperty("locked")
    private boolean locked;

    /**
     * The branch never runs because Boolean.FALSE unboxes to false. Jackson relies on this
     * no-argument constructor to create the object.
     */
    public WebMapUnitVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getExternalId() {
        return externalId;
    }

    public void setExternalId(Object externalId) {
        this.externalId = externalId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getCover() {
        return cover;
    }

    public void setCover(Object cover) {
        this.cover = cover;
    }

    public Object getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(Object coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEnabledTime() {
        return enabledTime;
    }

    public void setEnabledTime(String enabledTime) {
        this.enabledTime = enabledTime;
    }

    public int getVisibleConfig() {
        return visibleConfig;
    }

    public void setVisibleConfig(int visibleConfig) {
        this.visibleConfig = visibleConfig;
    }

    public Object getAffiliatedOrgNode() {
        return affiliatedOrgNode;
    }

    public void setAffiliatedOrgNode(Object affiliatedOrgNode) {
        this.affiliatedOrgNode = affiliatedOrgNode;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public Object getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Object auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public void setResourceTypeEnum(String resourceTypeEnum) {
        this.resourceTypeEnum = resourceTypeEnum;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getResourceUserId() {
        return resourceUserId;
    }

    public void setResourceUserId(String resourceUserId) {
        this.resourceUserId = resourceUserId;
    }

    public int getResourceUserStatusEnum() {
        return resourceUserStatusEnum;
    }

    public void setResourceUserStatusEnum(int resourceUserStatusEnum) {
        this.resourceUserStatusEnum = resourceUserStatusEnum;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Every value is a String, even those that hold numbers or flags. Jackson stores JSON numbers
     * and booleans here as their text, so a pass score of "60" must be parsed before it is
     * compared with a number. The class is Serializable because the outer class serializes its
     * extra field.
     */
    public static class ExtraBean implements Serializable{
        @JsonProperty("app_id")
        private String appId;
        @JsonProperty("business_type")
        private String businessType;
        /**
         * Unlike the outer enabled boolean, this value is a String, so "true" is compared as text
         * rather than as a flag.
         */
        @JsonProperty("enabled")
        private String enabled;
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("end_time")
        private String endTime;
        @JsonProperty("is_cycle")
        private String isCycle;
        @JsonProperty("duration")
        private String duration;
        @JsonProperty("total_score")
        private String totalScore;
        @JsonProperty("pass_score")
        private String passScore;
        @JsonProperty("exam_chance")
        private String examChance;
        @JsonProperty("create_time")
        private String createTime;

        /**
         * Same never-taken Boolean.FALSE branch as the outer constructor; Jackson uses this
         * no-argument constructor to create ExtraBean.
         */
        public ExtraBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setPassScore(String passScore) {
            this.passScore = passScore;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExamChance(String examChance) {
            this.examChance = examChance;
        }

        public String getPassScore() {
            return passScore;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getExamChance() {
            return examChance;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setIsCycle(String isCycle) {
            this.isCycle = isCycle;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getEnabled() {
            return enabled;
        }

        public String getDuration() {
            return duration;
        }

        public String getIsCycle() {
            return isCycle;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAppId() {
            return appId;
        }

        public String getBusinessType() {
            return businessType;
        }
    }
}
