/*
 * Carries one banner entry mapped by Jackson from JSON, with each field bound to a snake_case key
 * through @JsonProperty and exposed through plain getters and setters. Times stay as the strings
 * the JSON supplies. update_user, create_user, sort_number, project_id and status are read as long
 * values. The class has no logic beyond holding values and is Serializable.
 */
package nd.sdp.elearning.studytasks.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing a
 * field changes it and stops earlier serialized entries from being read back.
 */
public class RecommendsBannerItemV2 implements Serializable {

    /**
     * create_time : 2017-07-07 08:48:09
     * custom_type : course
     * web_store_object_id : image/b8f21503-eeae-409f-b3a8-a6b731e9dc26
     * custom_id : cs-2
     * title : 课程推荐
     * update_time : 2017-07-07 08:48:09
     * update_user : 0
     * sort_number : 0
     * project_id : 8
     * create_user : 10
     * app_store_object_id : image/b8f21503-eeae-409f-b3a8-a6b731e9dc26
     * status : 1
     */

    @JsonProperty("web_store_object_url")
    private String webStoreObjectUrl;
    /**
     * create_time and update_time are kept as raw strings with no date parsing here, so any
     * ordering or comparison by time needs parsing elsewhere.
     */
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("web_store_object_id")
    private String webStoreObjectId;
    @JsonProperty("custom_id")
    private String customId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("update_time")
    private String updateTime;
    /**
     * Numeric fields are primitive long, so a key missing from the JSON leaves 0, and 0 cannot be
     * told apart from a missing key.
     */
    @JsonProperty("update_user")
    private long updateUser;
    @JsonProperty("sort_number")
    private long sortNumber;
    /**
     * The object url keys are mapped apart from the object id keys, and nothing in this class
     * derives one from the other.
     */
    @JsonProperty("app_store_object_url")
    private String appStoreObjectUrl;
    @JsonProperty("project_id")
    private long projectId;
    @JsonProperty("create_user")
    private long createUser;
    @JsonProperty("app_store_object_id")
    private String appStoreObjectId;
    @JsonProperty("status")
    private long status;
    /**
     * app_url and web_url are independent keys; nothing here falls back from one to the other when
     * one is null.
     */
    @JsonProperty("app_url")
    private String appUrl;
    @JsonProperty("web_url")
    private String webUrl;

    public String getWebStoreObjectUrl() {
        return webStoreObjectUrl;
    }

    public void setWebStoreObjectUrl(String webStoreObjectUrl) {
        this.webStoreObjectUrl = webStoreObjectUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getWebStoreObjectId() {
        return webStoreObjectId;
    }

    public void setWebStoreObjectId(String webStoreObjectId) {
        this.webStoreObjectId = webStoreObjectId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(long updateUser) {
        this.updateUser = updateUser;
    }

    public long getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(long sortNumber) {
        this.sortNumber = sortNumber;
    }

    public String getAppStoreObjectUrl() {
        return appStoreObjectUrl;
    }

    public void setAppStoreObjectUrl(String appStoreObjectUrl) {
        this.appStoreObjectUrl = appStoreObjectUrl;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
    }

    public String getAppStoreObjectId() {
        return appStoreObjectId;
    }

    public void setAppStoreObjectId(String appStoreObjectId) {
        this.appStoreObjectId = appStoreObjectId;
    }

    /**
     * Returns the status number exactly as received; this class gives its values no meaning.
     */
    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
