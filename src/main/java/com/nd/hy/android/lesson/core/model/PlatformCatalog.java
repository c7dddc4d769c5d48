/*
 * Serializable tree node for a catalog entry. Each node holds an id, a title, a level and an
 * index, an expand flag, its child catalogs and the resources under it, plus an ExtendData bag for
 * extra values. Children and resources stay null until set, so code walking the tree must check
 * them before iterating.
 */
package com.nd.hy.android.lesson.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 章节
 */
public class PlatformCatalog implements Serializable {


    private String mCatalogId;

    private String mTitle;

    private int mLevel;

    private int mIndex;

    /**
     * Starts true, so a new node is expanded until setExpand(false) is called.
     */
    private boolean mExpand = true;

    private List<PlatformCatalog> mChildren;

    private List<PlatformResource> mResources;

    /**
     * Created eagerly and given no setter, so getExtData never returns null and callers put
     * entries directly into the returned instance.
     */
    @JsonIgnore
    private ExtendData mExtData = new ExtendData();

    public PlatformCatalog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCatalogId() {
        return mCatalogId;
    }

    public void setCatalogId(String catalogId) {
        mCatalogId = catalogId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<PlatformCatalog> getChildren() {
        return mChildren;
    }

    public void setChildren(List<PlatformCatalog> children) {
        mChildren = children;
    }

    public List<PlatformResource> getResources() {
        return mResources;
    }

    public void setResources(List<PlatformResource> resources) {
        mResources = resources;
    }

    public ExtendData getExtData() {
        return mExtData;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
