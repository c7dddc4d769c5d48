/*
 * Jackson bean for one entity record: each protected field is bound to a fixed snake_case JSON key
 * by @JsonProperty. Every getter and setter carries @JsonIgnore, so mapping goes through the
 * fields alone. Keys the JSON omits leave their field at zero or the empty string, so absent text
 * reads as "" rather than null. The getters implement IEntityBean, which is how callers read the
 * record.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * ignoreUnknown lets the response carry extra keys without failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionEntityBean implements IEntityBean, Serializable {

    @JsonProperty("id")
    protected long mEnityID = 0;
    @JsonProperty("parent_id")
    protected long mParentID = 0;
    @JsonProperty("dentry_id")
    protected String mDentryID = "";
    @JsonProperty("name")
    protected String mName = "";
    @JsonProperty("uid")
    protected long mOwnerID = 0;
    @JsonProperty("file_type")
    protected String mFileType = "";
    /**
     * is_dir, is_top and secret are kept as raw ints, not booleans, so whatever number the JSON
     * holds is stored and returned unchanged, and callers do their own comparison.
     */
    @JsonProperty("is_dir")
    protected int mDirFlag = 0;
    @JsonProperty("is_top")
    protected int mTopFlag = 0;
    /**
     * size is a long, so values above the int range are held without overflow.
     */
    @JsonProperty("size")
    protected long mFileSize = 0;
    @JsonProperty("secret")
    protected int mSecretFlag = 0;
    @JsonProperty("mime")
    protected String mMime = "";
    @JsonProperty("md5")
    protected String mMd5 = "";
    /**
     * create_time and update_time stay as the strings received, and this class does no date
     * parsing.
     */
    @JsonProperty("create_time")
    protected String mCreateTime = "";
    @JsonProperty("update_time")
    protected String mUpdateTime = "";

    public CollectionEntityBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @JsonIgnore
    public long getEntityID() {
        return mEnityID;
    }

    @JsonIgnore
    public void setEnityID(long pEnityID) {
        this.mEnityID = pEnityID;
    }

    @Override
    @JsonIgnore
    public long getParentID() {
        return mParentID;
    }

    @Override
    @JsonIgnore
    public void setParentID(long pParentID) {
        mParentID = pParentID;
    }

    @Override
    @JsonIgnore
    public String getDentryID() {
        return mDentryID;
    }

    @JsonIgnore
    public void setDentryID(String pDentryID) {
        mDentryID = pDentryID;
    }

    @Override
    @JsonIgnore
    public String getName() {
        return mName;
    }

    @JsonIgnore
    public void setName(String pName) {
        mName = pName;
    }

    @Override
    @JsonIgnore
    public long getOwnerID() {
        return mOwnerID;
    }

    @JsonIgnore
    public void setOwnerID(long pOwnerID) {
        mOwnerID = pOwnerID;
    }

    @Override
    @JsonIgnore
    public String getFileType() {
        return mFileType;
    }

    @JsonIgnore
    public void setFileType(String pFileType) {
        mFileType = pFileType;
    }

    @Override
    @JsonIgnore
    public int getDirFlag() {
        return mDirFlag;
    }

    @JsonIgnore
    public void setDirFlag(int pDirFlag) {
        this.mDirFlag = pDirFlag;
    }

    @Override
    @JsonIgnore
    public int getTopFlag() {
        return mTopFlag;
    }

    @JsonIgnore
    public void setTopFlag(int pTopFlag) {
        this.mTopFlag = pTopFlag;
    }

    @Override
    @JsonIgnore
    public long getFileSize() {
        return mFileSize;
    }

    @JsonIgnore
    public void setFileSize(long pFileSize) {
        this.mFileSize = pFileSize;
    }

    @Override
    @JsonIgnore
    public int getSecretFlag() {
        return mSecretFlag;
    }

    @JsonIgnore
    public void setSecretFlag(int pSecretFlag) {
        this.mSecretFlag = pSecretFlag;
    }

    @Override
    @JsonIgnore
    public String getMime() {
        return mMime;
    }

    @JsonIgnore
    public void setMime(String pMime) {
        mMime = pMime;
    }

    @Override
    @JsonIgnore
    public String getMd5() {
        return mMd5;
    }

    @JsonIgnore
    public void setMd5(String pMd5) {
        mMd5 = pMd5;
    }

    @Override
    @JsonIgnore
    public String getCreateTime() {
        return mCreateTime;
    }

    @JsonIgnore
    public void setCreateTime(String pCreateTime) {
        mCreateTime = pCreateTime;
    }

    @Override
    @JsonIgnore
    public String getUpdateTime() {
        return mUpdateTime;
    }

    @JsonIgnore
    public void setUpdateTime(String pUpdateTime) {
        mUpdateTime = pUpdateTime;
    }
}
