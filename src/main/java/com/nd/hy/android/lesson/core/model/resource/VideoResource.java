/*
 * Gathers what a video lesson resource carries: its id, title, description, duration, type, resume
 * position and cover, plus the playable file items, an attached VideoDocument and VideoWord,
 * subtitle items, exam break points with their results, extension data and watched data. It is
 * Serializable and uses Jackson annotations. exData and the watched data are kept out of JSON. The
 * other fields pass through plain getters and setters that store references as passed.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.data.model.BreakPointContentVo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VideoResource implements Serializable {
    /**
     * 视频 ID
     */
    String mVideoId;
    /**
     * 标题
     */
    String mTitle;
    /**
     * 描述
     */
    String mDescription;
    /**
     * 时长
     */
    long mDuration;
    /**
     * 类型
     */
    int mVideoType;
    /**
     * 上次播放的位置
     */
    long mLastPosition;
    /**
     * 封面 URL
     */
    String mCoverUrl;
    /**
     * 音视频资源文件项
     */
    List<VideoFileItem> mFileItems;
    /**
     * 文档资源对象
     */
    VideoDocument mVideoDocument;
    /**
     * 视频单词关联对象
     */
    VideoWord mVideoWord;
    /**
     * 字幕相关信息
     */
    List<VideoSubtitleItem> mSubtitleItems;
    @JsonIgnore
    private ExtendData exData = new ExtendData();
    /**
     * The stretches of the video the user watched, as the old course platform's resource held them
     * (the course's last-progress plugin reads them); the lesson's players give none.
     */
    String mWatchedData;

    public VideoResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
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

    /**
     * mWatchedData has no setter here. It is filled only by code in this package or when Java
     * deserialization restores the field.
     */
    @JsonIgnore
    public String getWatchedData() {
        return mWatchedData;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    /**
     * This is a long, unlike the int mLastPosition in DocumentResource; this class does not fix
     * its unit.
     */
    public long getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(long lastPosition) {
        mLastPosition = lastPosition;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public List<VideoFileItem> getFileItems() {
        return mFileItems;
    }

    public void setFileItems(List<VideoFileItem> fileItems) {
        mFileItems = fileItems;
    }

    public VideoDocument getVideoDocument() {
        return mVideoDocument;
    }

    public void setVideoDocument(VideoDocument videoDocument) {
        mVideoDocument = videoDocument;
    }

    public VideoWord getVideoWord() {
        return mVideoWord;
    }

    public void setVideoWord(VideoWord videoWord) {
        mVideoWord = videoWord;
    }

    public List<VideoSubtitleItem> getSubtitleItems() {
        return mSubtitleItems;
    }

    public void setSubtitleItems(List<VideoSubtitleItem> subtitleItems) {
        mSubtitleItems = subtitleItems;
    }

    /**
     * Exam break points are set only through setExamPoints and are null until then.
     */
    List<BreakPointContentVo> mExamPoints;

    /**
     * This is declared as a raw HashMap, so keys and values come out as Object and need casts when
     * read.
     */
    HashMap mBreakExamResult;

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }

    public List<BreakPointContentVo> getExamPoints() {
        return mExamPoints;
    }

    public void setExamPoints(List<BreakPointContentVo> mExamPoints) {
        this.mExamPoints = mExamPoints;
    }

    public HashMap getBreakExamResult() {
        return mBreakExamResult;
    }

    public void setBreakExamResult(HashMap mBreakExamResult) {
        this.mBreakExamResult = mBreakExamResult;
    }
}
