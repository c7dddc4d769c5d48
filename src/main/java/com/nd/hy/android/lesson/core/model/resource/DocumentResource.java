/*
 * Carries the serializable description of a document resource: its id, type, display and format
 * ints, title and text, page data, host and file lists, resume position, and skip and timing
 * settings. The only constructor takes no arguments, so every field starts at its Java default and
 * is filled through setters. Getters hand back the stored references without copying. A
 * VideoDocument holds one of these for the document attached to a video.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class DocumentResource implements Serializable {
    /**
     * 文档/文档组类型
     */
    public static final int TYPE_DOCUMENT = 0;
    /**
     * These are values for mDocumentType, but setDocumentType stores any int, so other values pass
     * through unchanged.
     */
    public static final int TYPE_THREESCREEN = 1;
    public static final int TYPE_IMAGEGROUP = 2;
    /**
     * 显示类型
     */
    public static final int SHOW_VERTICAL = 0;
    /**
     * These are values for mShowType. A fresh instance has mShowType 0, so it reads as
     * SHOW_VERTICAL until set. In the same way, mDocumentType 0 reads as TYPE_DOCUMENT.
     */
    public static final int SHOW_HORIZONTAL = 1;
    /**
     * 文档ID
     */
    String mDocumentId;
    /**
     * 文档类型
     */
    int mDocumentType;
    /**
     * 显示类型
     */
    int mShowType;
    /**
     * 播放格式
     */
    int mPlayFormat;
    /**
     * 标题
     */
    String mTitle;
    /**
     * 描述
     */
    String mDescription;
    /**
     * 页数
     */
    int mPageCount;
    /**
     * 主机地址列表
     */
    List<String> mHosts;
    /**
     * 上次学习位置
     */
    int mLastPosition;
    /**
     * 文档/图片组文件项
     */
    List<DocumentFileItem> mFileItems;
    /**
     * 是否支持可跳，true:可跳过，false:不可跳过
     */
    boolean mSkippable;
    /**
     * 可跳逻辑
     */
    int mSkippablePost;
    /**
     * 读每一页所需要的时间
     */
    int mPageRequireTime;
    /**
     * 时长
     */
    int mRealTime;

    /**
     * Fields start as null, 0 or false, so mSkippable is false, mLastPosition is 0 and both lists
     * are null until their setters run.
     */
    public DocumentResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDocumentId() {
        return mDocumentId;
    }

    public void setDocumentId(String documentId) {
        mDocumentId = documentId;
    }

    public int getDocumentType() {
        return mDocumentType;
    }

    public void setDocumentType(int documentType) {
        mDocumentType = documentType;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public int getPlayFormat() {
        return mPlayFormat;
    }

    public void setPlayFormat(int playFormat) {
        mPlayFormat = playFormat;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public List<String> getHosts() {
        return mHosts;
    }

    public void setHosts(List<String> hosts) {
        mHosts = hosts;
    }

    /**
     * This returns the list held by this resource, so edits through it change the resource itself.
     */
    public List<DocumentFileItem> getFileItems() {
        return mFileItems;
    }

    public void setFileItems(List<DocumentFileItem> fileItems) {
        mFileItems = fileItems;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(int lastPosition) {
        mLastPosition = lastPosition;
    }

    public boolean isSkippable() {
        return mSkippable;
    }

    public void setSkippable(boolean skippable) {
        mSkippable = skippable;
    }

    public int getSkippablePost() {
        return mSkippablePost;
    }

    public void setSkippablePost(int skippablePost) {
        mSkippablePost = skippablePost;
    }

    public int getPageRequireTime() {
        return mPageRequireTime;
    }

    public void setPageRequireTime(int pageRequireTime) {
        mPageRequireTime = pageRequireTime;
    }

    public int getRealTime() {
        return mRealTime;
    }

    public void setRealTime(int realTime) {
        mRealTime = realTime;
    }
}
