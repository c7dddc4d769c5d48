/*
 * Request body for registering an uploaded file in the collection. Jackson serializes only the
 * annotated fields, because every accessor is marked @JsonIgnore, and CollectionEntityDao.addFile
 * fills all six fields before posting it.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class AddFileBean {
    @JsonProperty("parent_id")
    private long mParentID = 0;

    @JsonProperty("dentry_id")
    private String mDentryID = "";

    @JsonProperty("name")
    private String mName = "";

    /**
     * 1 marks the file as secret and 0 as ordinary, per addFile's parameter; the default 0 applies
     * when unset.
     */
    @JsonProperty("secret")
    private int mSecret = 0;

    /**
     * Sent as is_cover; addFile passes 1 to overwrite a same-named file or 0 to keep it, and the
     * value is stored without any range check.
     */
    @JsonProperty("is_cover")
    private int mOverride = 0;

    /**
     * Checksum of the file content, sent alongside its dentry id.
     */
    @JsonProperty("md5")
    private String mMd5 = "";

    @JsonIgnore
    public long getParentID() {
        return mParentID;
    }

    @JsonIgnore
    public void setParentID(long pParentID) {
        this.mParentID = pParentID;
    }

    @JsonIgnore
    public String getDentryID() {
        return mDentryID;
    }

    @JsonIgnore
    public void setDentryID(String pDentryID) {
        this.mDentryID = pDentryID;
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

    public AddFileBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public String getMd5() {
        return mMd5;
    }

    @JsonIgnore
    public void setMd5(String pMd5) {
        this.mMd5 = pMd5;
    }
}
