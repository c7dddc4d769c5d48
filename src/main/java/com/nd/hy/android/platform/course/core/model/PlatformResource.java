package com.nd.hy.android.platform.course.core.model;

import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.ResourceStatus;

import java.io.Serializable;

/**
 * A resource of a course's catalog as the course platform shows it: the course server's resource
 * (its id, the resource system's uuid, its server type and this platform's kind), where it stands
 * (its chapter), what it holds (size, duration) and the user's state of it; extra data by key.
 */
public class PlatformResource implements Serializable {

    private String mResourceId;
    private String mUuid;
    private ResourceType mType;
    private int mOriginalType;
    private ResourceStatus mStatus;
    private String mTitle;
    private String mSubTitle;
    private String mCatalogId;
    private String mParentTitle;
    private long mFileSize;
    private long mDuration;
    private ExtendData mExData = new ExtendData();

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public void setType(ResourceType type) {
        mType = type;
    }

    public void setOriginalType(int originalType) {
        mOriginalType = originalType;
    }

    public void setStatus(ResourceStatus status) {
        mStatus = status;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public void setCatalogId(String catalogId) {
        mCatalogId = catalogId;
    }

    public void setParentTitle(String parentTitle) {
        mParentTitle = parentTitle;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public ExtendData getExData() {
        return mExData;
    }
}
