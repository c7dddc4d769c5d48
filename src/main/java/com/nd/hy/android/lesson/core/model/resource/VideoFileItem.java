/*
 * Describes one playable audio or video file of a video resource: a format type string, an int
 * quality, the file size, the duration, a list of addresses, and an audio track index and
 * language. A VideoResource keeps a list of these in mFileItems, and every field is read and
 * written through plain accessors.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 音视频资源文件项
 */
public class VideoFileItem implements Serializable {
    /**
     * These format codes for mType are digit strings, so they match by string equality, not as
     * numbers.
     */
    public static final String TYPE_FLASH = "1";
    public static final String TYPE_MP4 = "2";
    public static final String TYPE_MP3 = "3";

    /**
     * 流畅画质
     */
    public static final String QUALITY_SMOOTH = "";
    /**
     * 标准画质
     */
    public static final String QUALITY_STANDARD = "";
    public static final String QUALITY_DEFAULT = "";
    /**
     * 超清画质
     */
    public static final String QUALITY_ULTRADEFINITION = "";
    /**
     * 高清画质
     */
    public static final String QUALITY_HIGHDEFINITION = "";
    /**
     * 类型
     */
    String mType;
    /**
     * 质量
     */
    int mQuality;
    /**
     * 文件尺寸
     */
    long mFileSize;
    /**
     * 播放时长
     */
    long mDuration;
    /**
     * 资源所在地址
     */
    List<String> mUrls;
    /**
     * 声音轨道索引
     */
    int mAudioIndex;
    /**
     * 语言，语言标识，eg：ch（无限定）｜en｜ch_tw｜tr｜…
     */
    String mAudioLanguage;

    /**
     * This constructor sets type, quality, duration and urls, but not file size, audio index or
     * language. Those stay 0, 0 and null until their setters run.
     */
    public VideoFileItem(String type, int quality, long duration, List<String> urls) {
        this.mType = type;
        this.mQuality = quality;
        mDuration = duration;
        mUrls = urls;
    }

    public VideoFileItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getQuality() {
        return mQuality;
    }

    public void setQuality(int quality) {
        mQuality = quality;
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

    /**
     * Returns the stored list itself, so a caller that edits it changes this item.
     */
    public List<String> getUrls() {
        return mUrls;
    }

    public void setUrls(List<String> urls) {
        mUrls = urls;
    }

    /**
     * This defaults to 0 when never set, so an unset index cannot be told apart from an explicit
     * 0.
     */
    public int getAudioIndex() {
        return mAudioIndex;
    }

    public void setAudioIndex(int audioIndex) {
        mAudioIndex = audioIndex;
    }

    public String getAudioLanguage() {
        return mAudioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        mAudioLanguage = audioLanguage;
    }
}
