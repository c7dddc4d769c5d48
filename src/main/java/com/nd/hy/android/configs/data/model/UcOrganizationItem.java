package com.nd.hy.android.configs.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Organization entry that is stored as JSON by EleSharePreUtil.saveCurrentProject and read back by
 * getCurrentProject.
 */
public class UcOrganizationItem implements Serializable {

    /**
     * Renaming these JsonProperty keys makes projects saved earlier read back with default values
     * for the renamed fields.
     */
    @JsonProperty("project_id")
    private long projectId;//项目id

    @JsonProperty("client_id")
    private long clientid;

    @JsonProperty("client_secret")
    private String clientSecret;

    @JsonProperty("package_key")
    private String packageKey;

    @JsonProperty("alias")
    private String alias;

    @JsonProperty("favicon_url")
    private String faviconUrl;

    /**
     * The no-argument constructor and the setters are needed for Jackson deserialization.
     */
    public UcOrganizationItem() {
    }

    public UcOrganizationItem(long projectId, long clientid, String clientSecret, String packageKey,
                              String alias, String faviconUrl) {
        this.projectId = projectId;
        this.clientid = clientid;
        this.clientSecret = clientSecret;
        this.packageKey = packageKey;
        this.alias = alias;
        this.faviconUrl = faviconUrl;
    }

    public long getProjectId() {
        return projectId;
    }

    public long getClientid() {
        return clientid;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setClientid(long clientid) {
        this.clientid = clientid;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getFaviconUrl() {
        return faviconUrl;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }
}
