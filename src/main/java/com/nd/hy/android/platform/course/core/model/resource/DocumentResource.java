/*
 * Holds the description of one document resource as plain serializable data: its id, a type code
 * matching the TYPE_ constants, an orientation code matching the SHOW_ constants, titles, page
 * count, host and file lists, the resume position, and skip and timing settings. Each accessor
 * reads or writes one field directly, with no checks, so any value a caller stores comes back
 * unchanged.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 文档资源
 *
 */
public class DocumentResource implements Serializable {

    /** 文档类型：普通文档*/
    public static final int TYPE_DOCUMENT = 0;

    /** 文档类型：三分屏*/
    public static final int TYPE_THREESCREEN = 1;

    /** 文档类型：图书*/
    public static final int TYPE_IMAGEGROUP = 2;

    /**横向*/
    public static final int SHOW_HORIZONTAL = 1;

    /**纵向*/
    public static final int SHOW_VERTICAL = 0;

    /** 文档的ID */
    String mDocumentId;

    /** 文档的类型  0、普通文档 1、三分屏课件 2、图书*/
    int mDocumentType;

    /** 显示类型 0、纵向 1、横向*/
    int mShowType;

    /** 播放类型 */
    int mPlayFormat;

    /** 主标题 */
    String mTitle;

    /** 描述 */
    String mDescription;

    /** 页数 */
    int mPageCount;

    /** 文档hosts */
    List<String> mHosts;

    /** file的信息 */
    List<DocumentFileItem> mFileItems;

    /** 章节定位 */
    int mLastPosition;

    /** 是否跳过检测 */
    boolean mSkippable;

    /** 达到多少正确率才能跳过 */
    int mSkippablePost;

    /** 页面要求时间 */
    int mPageRequireTime;

    /** 实际浏览时间 */
    int mRealTime;

    /***
     * [自定义扩展信息]
     **/
    private String mWatchedData;

    /**
     * Boolean.FALSE unboxes to false, so the branch never runs and a new instance keeps Java
     * defaults: null strings and lists, zero for every int, and false for mSkippable. With type
     * and show type both zero, a fresh object reads as a plain document shown vertically.
     */
    public DocumentResource() {
        // 热修复所需的类引用，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the custom extension string as an opaque value; nothing here parses it, and it stays
     * null until set.
     */
    public void setWatchedData(String mWatchedData) {
        this.mWatchedData = mWatchedData;
    }

    public String getWatchedData() { return mWatchedData; }

    public String getDocumentId() {
        return mDocumentId;
    }

    public void setDocumentId(String documentId) {
        this.mDocumentId = documentId;
    }

    public int getDocumentType() {
        return mDocumentType;
    }

    /**
     * Any int is accepted, so a value outside 0, 1 and 2 is kept as is and must be handled by
     * whoever reads it.
     */
    public void setDocumentType(int documentType) {
        this.mDocumentType = documentType;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        this.mShowType = showType;
    }

    public int getPlayFormat() {
        return mPlayFormat;
    }

    public void setPlayFormat(int playformat) {
        this.mPlayFormat = playformat;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        this.mPageCount = pageCount;
    }

    public List<String> getHosts() {
        return mHosts;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * through getHosts; the same holds for setFileItems.
     */
    public void setHosts(List<String> hosts) {
        this.mHosts = hosts;
    }

    public List<DocumentFileItem> getFileItems() {
        return mFileItems;
    }

    public void setFileItems(List<DocumentFileItem> fileItems) {
        this.mFileItems = fileItems;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.mLastPosition = lastPosition;
    }

    public boolean isSkippable() {
        return mSkippable;
    }

    public void setSkippable(boolean skippable) {
        this.mSkippable = skippable;
    }

    public int getSkippablePost() {
        return mSkippablePost;
    }

    public void setSkippablePost(int skippablePost) {
        this.mSkippablePost = skippablePost;
    }

    public int getPageRequireTime() {
        return mPageRequireTime;
    }

    public void setPageRequireTime(int pageRequireTime) {
        this.mPageRequireTime = pageRequireTime;
    }

    public int getRealTime() {
        return mRealTime;
    }

    public void setRealTime(int realTime) {
        this.mRealTime = realTime;
    }
}
