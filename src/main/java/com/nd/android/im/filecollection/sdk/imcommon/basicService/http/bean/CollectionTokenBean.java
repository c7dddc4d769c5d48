/*
 * Jackson bean for a token response: error text, a date-time, the token, a policy and an expiry
 * time, all kept as strings that default to empty. Every accessor is @JsonIgnore, so JSON maps
 * through the annotated fields alone, and a missing key leaves "" rather than null.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class CollectionTokenBean {

    /**
     * Callers can read error_info alongside token, because this bean does nothing to make the two
     * exclusive.
     */
    @JsonProperty("error_info")
    protected String mErrorInfo = "";
    @JsonProperty("date_time")
    protected String mDateTime = "";
    @JsonProperty("token")
    protected String mToken = "";
    @JsonProperty("policy")
    protected String mPolicy = "";
    /**
     * expire_at stays an unparsed string, so any expiry check has to convert it first.
     */
    @JsonProperty("expire_at")
    protected String mExpireTime = "";

    public CollectionTokenBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public String getErrorInfo() {
        return mErrorInfo;
    }

    @JsonIgnore
    public void setErrorInfo(String pErrorInfo) {
        mErrorInfo = pErrorInfo;
    }

    @JsonIgnore
    public String getDateTime() {
        return mDateTime;
    }

    @JsonIgnore
    public void setDateTime(String pDateTime) {
        mDateTime = pDateTime;
    }

    @JsonIgnore
    public String getToken() {
        return mToken;
    }

    @JsonIgnore
    public void setToken(String pToken) {
        mToken = pToken;
    }

    @JsonIgnore
    public String getPolicy() {
        return mPolicy;
    }

    @JsonIgnore
    public void setPolicy(String pPolicy) {
        mPolicy = pPolicy;
    }

    @JsonIgnore
    public String getExpireTime() {
        return mExpireTime;
    }

    @JsonIgnore
    public void setExpireTime(String pExpireTime) {
        mExpireTime = pExpireTime;
    }
}
