/*
 * Carries the data for one video resource in serializable form: id, titles, type code, resume
 * position and duration as longs, cover address, playable file list, attached courseware, in-class
 * exercise and subtitle list. Accessors read and write fields directly without checks. The
 * extension data object is created with each instance and is left out of Jackson JSON in both
 * directions.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import com.nd.hy.android.lesson.core.model.resource.VideoDocument;
import com.nd.hy.android.lesson.core.model.resource.VideoFileItem;
import com.nd.hy.android.lesson.core.model.resource.VideoSubtitleItem;
import com.nd.hy.android.lesson.core.model.resource.VideoWord;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 视频资源
 */
public class VideoResource implements Serializable {

    /** videoId */
    String mVideoId;

    /***
     * [自定义扩展信息]
     **/
    private String mWatchedData;

    /**
     * 视频标题
     */
    String mTitle;

    /**
     * 视频描述
     */
    String mDescription;

    /**
     * 视频类型
     */
    int mVideoType;

    /**
     * 最后看完的位置
     */
    long mLastPosition;

    /**
     * 封面地址
     */
    String mCoverUrl;

    /** file列表 */
    List<VideoFileItem> mFileItems;

    /** 时长  */
    long mDuration;

    /** 课件 */
    VideoDocument mVideoDocument;

    /** 随堂练 */
    VideoWord mVideoWord;

    /** 字幕的信息*/
    List<VideoSubtitleItem> mSubtitleItems;

    /** 扩展信息 */
    @JsonIgnore
    private ExtendData exData = new ExtendData();

    /**
     * Boolean.FALSE unboxes to false, so the branch never runs; a new instance has null
     * references, zero numbers and a fresh ExtendData in exData.
     */
    public VideoResource() {
        // 热修复所需的类引用，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The custom extension string is stored unparsed and stays null until set.
     */
    public void setWatchedData(String mWatchedData) {
        this.mWatchedData = mWatchedData;
    }

    public String getWatchedData() { return mWatchedData; }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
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

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int videoType) {
        this.mVideoType = videoType;
    }

    /**
     * The position is a long like mDuration; nothing here checks that it lies between zero and the
     * duration.
     */
    public long getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.mLastPosition = lastPosition;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    public List<VideoFileItem> getFileItems() {
        return mFileItems;
    }

    public void setFileItems(List<VideoFileItem> fileItems) {
        this.mFileItems = fileItems;
    }

    public VideoDocument getVideoDocument() {
        return mVideoDocument;
    }

    public void setVideoDocument(VideoDocument video_document) {
        this.mVideoDocument = video_document;
    }


    public VideoWord getVideoWord() {
        return mVideoWord;
    }
    public void setVideoWord(VideoWord videoWord) {
        this.mVideoWord = videoWord;
    }

    public List<VideoSubtitleItem> getSubtitleItems() {
        return mSubtitleItems;
    }
    public void setSubtitleItems(List<VideoSubtitleItem> subtitleItems) {
        this.mSubtitleItems = subtitleItems;
    }

    /**
     * Returns the held ExtendData itself, so changes made through it alter this resource; after a
     * Jackson read it is still the instance created at construction, since the field is ignored
     * for JSON.
     */
    public ExtendData getExData() {
        return exData;
    }

    /**
     * Replaces the extension object outright; passing null leaves getExData returning null, unlike
     * the non-null default.
     */
    public void setExData(ExtendData extendData) {
        this.exData = extendData;
    }
}
