/*
 * Holds the state of one row in the course catalog list. A row has an item type, a typed payload,
 * a title, a list of children kept while the row is collapsed, an expanded flag, and first and
 * last child markers. The class only stores and returns these values. Expanding, collapsing and
 * setting the markers are left to whoever builds and walks the list.
 */
package com.nd.hy.android.lesson.core.views.common;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * ListView中每一项的数据结构，此视图结构仅用于课程目录，不适用其它树形结构。
 * 
 * @param <T> - 字段{@code mData}的结构类型
 */
public class CatalogListItem<T> {
    
    /**
     * 当前项的元素类型
     */
    ItemType mItemType;
    
    /**
     * 当前项的信息
     */
    T mData;

    /**
     * 当前项的标题
     */
    String mTitle;

    /**
     * 当前项的子项
     */
    List<CatalogListItem> mCollapsedChildren;
    
    /**
     * 当前项是否展开
     */
    boolean mExpanded = true;
    
    /**
     * Marks the first child among its siblings. It defaults to false until setFirstChild is
     * called.
     */
    boolean mFirstChild;
    
    /**
     * Marks the last child among its siblings. It defaults to false until setLastChild is called.
     */
    boolean mLastChild;
    
    /**
     * Logs the title and type on every construction. itemType must be non-null because name() is
     * called on it.
     */
    public CatalogListItem(ItemType itemType, T data, String title) {
        mItemType = itemType;
        mData = data;
        mTitle = title;
        Log.d("CatalogListItem", title +" - "+ itemType.name());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public ItemType getItemType() {
        return mItemType;
    }
    
    public T getData() {
        return mData;
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    /**
     * Keeps the given list reference as is, and null is accepted.
     */
    public void setCollapsedChildren(List<CatalogListItem> list) {
        mCollapsedChildren = list;
    }
    
    public List<CatalogListItem> getCollapsedChildren() {
        return mCollapsedChildren;
    }
    
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public boolean isFirstChild() {
        return mFirstChild;
    }

    public void setFirstChild(boolean firstChild) {
        this.mFirstChild = firstChild;
    }

    public boolean isLastChild() {
        return mLastChild;
    }

    public void setLastChild(boolean lastChild) {
        this.mLastChild = lastChild;
    }
}
