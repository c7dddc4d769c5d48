/*
 * Request body for creating a folder: Jackson writes each annotated field under its JSON key, and
 * the @JsonIgnore on every getter and setter keeps the accessor names out of that mapping.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class AddDirBean {
    @JsonProperty("parent_id")
    private long mParentID = 0;

    /**
     * Defaults to the empty string rather than null when no name is set.
     */
    @JsonProperty("name")
    private String mName = "";

    /**
     * CollectionEntityDao.addDir never sets this or mOverride, so folder creation sends both as
     * their default 0.
     */
    @JsonProperty("secret")
    private int mSecret = 0;

    @JsonProperty("is_cover")
    private int mOverride = 0;

    @JsonIgnore
    public long getParentID() {
        return mParentID;
    }

    @JsonIgnore
    public void setParentID(long pParentID) {
        this.mParentID = pParentID;
    }

    @JsonIgnore
    public String getName() {
        return mName;
    }

    @JsonIgnore
    public void setName(String pName) {
        this.mName = pName;
    }

    @JsonIgnore
    public int getSecret() {
        return mSecret;
    }

    @JsonIgnore
    public void setSecret(int pSecret) {
        this.mSecret = pSecret;
    }

    @JsonIgnore
    public int getOverride() {
        return mOverride;
    }

    @JsonIgnore
    public void setOverride(int pOverride) {
        this.mOverride = pOverride;
    }

    public AddDirBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
