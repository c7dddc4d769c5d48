/*
 * Serializable description of one resource file in a catalog. It carries identifiers (uuid,
 * business id, catalog, lesson and knowledge ids), display titles, type and status, size,
 * duration, position values and an ExtendData bag for extra data. Each field has a plain getter
 * and setter that neither validates nor derives anything. mUuid is declared below its accessors,
 * which Java permits for fields used inside methods.
 */
package com.nd.hy.android.lesson.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 资源文件
 */
public class PlatformResource implements Serializable{

    private boolean isFromKnowledge;

    public PlatformResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setFromKnowledge(boolean fromKnowledge) {
        isFromKnowledge = fromKnowledge;
    }

    public boolean isFromKnowledge() {
        return isFromKnowledge;
    }

    private String mParentTitle;
    private String mSubTitle;
    /**
     * mFileSize, mDuration and mLocation default to 0 and are stored exactly as passed, with no
     * range checks.
     */
    private long mFileSize;
    private long mDuration;
    /**
     * Refers to its catalog by id string, while PlatformCatalog holds resources by reference in
     * its list; nothing here checks that the two agree.
     */
    private String mCatalogId;
    private String mUrlLocation;
    private int mCataType;
    private String lessonId;
    private String knowledgeId;

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    /**
     * 资源的uuid
     **/
    private String mUuid;
    /**
     * 业务id
     */
    private String mResourceId;
    /**
     * 资源类型
     */
    private ResourceType mType;

    private String mTitle;

    private ResourceStatus mStatus;

    /**
     * 原始文件类型标识
     */
    private int mOriginalType;

    /**
     * 二级个性化接口
     */
    @JsonIgnore
    private ExtendData exData = new ExtendData();
    /**
     * 文件在路由中的排序
     */
    private int mIndex;

    /**
     * Separate from mUrlLocation: this one is a long and the other a string, and neither is
     * derived from the other.
     */
    private long mLocation;

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    /**
     * Returns the stored ResourceType as is; it is null until setType is called, so switching on
     * it needs a null check first.
     */
    public ResourceType getType() {
        return mType;
    }

    public void setType(ResourceType type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public ResourceStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ResourceStatus status) {
        mStatus = status;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getCatalogId() {
        return mCatalogId;
    }

    public void setCatalogId(String catalogId) {
        mCatalogId = catalogId;
    }

    public String getParentTitle() {
        return mParentTitle;
    }

    public void setParentTitle(String parentTitle) {
        mParentTitle = parentTitle;
    }

    public ExtendData getExData() {
        return exData;
    }

    /**
     * Accepts null, after which getExData returns null rather than the instance created with the
     * object.
     */
    public void setExData(ExtendData exData) {
        this.exData = exData;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getOriginalType() {
        return mOriginalType;
    }

    public void setOriginalType(int originalType) {
        mOriginalType = originalType;
    }

    public long getLocation() {
        return mLocation;
    }

    public void setLocation(long location) {
        mLocation = location;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getCataType() {
        return mCataType;
    }

    public void setCataType(int cataType) {
        this.mCataType = cataType;
    }

    public String getUrlLocation() {
        return mUrlLocation;
    }

    public void setUrlLocation(String urlLocation) {
        this.mUrlLocation = urlLocation;
    }

}
