/*
 * Jackson bean for tenant-level data: tenant_id, total, used, dir_num, file_num and cs_path, each
 * bound through its private field. Every accessor is @JsonIgnore, so the mapper fills the fields
 * directly, including those that have no setter.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class CollectionTenantBean {

    /**
     * tenant_id, dir_num and file_num have getters only. Jackson still fills them through the
     * annotated private fields, and other code can only read them.
     */
    @JsonProperty("tenant_id")
    private long mTenantID = 0;
    /**
     * total and used are longs and can be changed later through setTotal and setUsed.
     */
    @JsonProperty("total")
    private long mTotal = 0;
    @JsonProperty("used")
    private long mUsed = 0;
    @JsonProperty("dir_num")
    private int mDirNum = 0;
    @JsonProperty("file_num")
    private int mFileNum = 0;
    /**
     * cs_path defaults to the empty string, so a response without it yields "" rather than null.
     */
    @JsonProperty("cs_path")
    private String mCsPath = "";

    public CollectionTenantBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public long getTenantID() {
        return mTenantID;
    }

    @JsonIgnore
    public int getDirNum() {
        return mDirNum;
    }

    @JsonIgnore
    public int getFileNum() {
        return mFileNum;
    }

    @JsonIgnore
    public long getTotal() {
        return mTotal;
    }

    @JsonIgnore
    public void setTotal(long pTotal) {
        this.mTotal = pTotal;
    }

    @JsonIgnore
    public long getUsed() {
        return mUsed;
    }

    @JsonIgnore
    public void setUsed(long pUsed) {
        this.mUsed = pUsed;
    }

    @JsonIgnore
    public String getCsPath() {
        return mCsPath;
    }

    @JsonIgnore
    public void setCsPath(String pCsPath) {
        mCsPath = pCsPath;
    }
}
