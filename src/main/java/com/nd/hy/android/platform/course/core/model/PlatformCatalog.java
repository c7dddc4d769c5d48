package com.nd.hy.android.platform.course.core.model;

import com.nd.hy.android.lesson.core.model.ExtendData;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a course's catalog as the course platform shows it: its title, depth and place,
 * its resources and sub-chapters; extra data by key.
 */
public class PlatformCatalog implements Serializable {

    private String mCatalogId;
    private String mTitle;
    private int mLevel;
    private int mIndex;
    private List<PlatformCatalog> mChildren;
    private List<PlatformResource> mResources;
    private ExtendData mExtData = new ExtendData();

    public void setCatalogId(String catalogId) {
        mCatalogId = catalogId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setChildren(List<PlatformCatalog> children) {
        mChildren = children;
    }

    public void setResources(List<PlatformResource> resources) {
        mResources = resources;
    }

    public ExtendData getExtData() {
        return mExtData;
    }
}
