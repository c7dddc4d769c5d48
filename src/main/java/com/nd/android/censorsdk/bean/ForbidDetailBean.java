/*
 * Jackson-mapped, Serializable holder for forbid settings: a list of ForbidSettingBean items,
 * server and client expiry dates, a version number and a client expiry given as a long. Each field
 * is bound to its JSON key by @JsonProperty, and the class exposes plain getters and setters.
 * Being Serializable, it can go through Java object streams such as the Base64 string path in
 * SharedPreferenceUtil.
 */
package com.nd.android.censorsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ForbidDetailBean implements Serializable {
    /**
     * Changing this value makes earlier serialized copies fail to read back with
     * InvalidClassException; getObjectPreference catches that as an IOException and returns null.
     */
    private static final long serialVersionUID = 5607111813420981053L;
    @JsonProperty(value = "items")
    private List<ForbidSettingBean> forbidSettingBeanList;
    @JsonProperty(value = "expire_at")
    private Date expireAt;

    @JsonProperty(value = "client_expire_at")
    private Date clientExpireAt;

    @JsonProperty(value = "version")
    private long version;

    /**
     * Primitive long, so it stays 0 when the JSON has no client_expire_at_l key.
     */
    @JsonProperty(value = "client_expire_at_l")
    private long clientExpireAtL;

    public List<ForbidSettingBean> getForbidSettingBeanList() {
        return forbidSettingBeanList;
    }

    public void setForbidSettingBeanList(List<ForbidSettingBean> forbidSettingBeanList) {
        this.forbidSettingBeanList = forbidSettingBeanList;
    }

    public Date getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(Date expireAt) {
        this.expireAt = expireAt;
    }

    public Date getClientExpireAt() {
        return clientExpireAt;
    }

    public void setClientExpireAt(Date clientExpireAt) {
        this.clientExpireAt = clientExpireAt;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getClientExpireAtL() {
        return clientExpireAtL;
    }

    public void setClientExpireAtL(long clientExpireAtL) {
        this.clientExpireAtL = clientExpireAtL;
    }
}
